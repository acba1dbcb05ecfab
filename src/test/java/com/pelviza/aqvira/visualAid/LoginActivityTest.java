package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInSavesTheRepAndOpensHome() {
        NavDrawer home = App.logIn("ravi", "ravi123");
        SharedPreferences login = home.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals("EMP001", login.getString("employee_id", null));
        assertEquals("pharma_db", login.getString("db_name", null));
        assertEquals("media.example", login.getString("sub_domain", null));
        assertEquals("Home", home.getActionBar().getTitle());
    }

    @Test
    public void wrongPasswordGivesAnError() {
        LoginActivity login = App.logInWith("ravi", "wrong");
        App.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Incorrect id or password.", shadowOf(error).getMessage());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
