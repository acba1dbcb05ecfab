/*
 * Checks the four outcomes of pressing Login. A good login saves the API's row in "Login" and
 * opens Home with its title. A wrong password gives the alert, an empty field gives a toast and no
 * network gives a toast, and none of these three starts another activity.
 */
package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.pelviza.aqvira.visualAid.Fragments.HomeFragmentTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInSavesTheRepAndOpensHome() {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        SharedPreferences login = nav.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Each value is stored under the key the API gave it.
        assertEquals("EMP001", login.getString("employee_id", null));
        assertEquals("pharma_db", login.getString("db_name", null));
        assertEquals("media.example", login.getString("sub_domain", null));
        assertEquals(HomeFragmentTwo.class, nav.getFragmentManager().findFragmentById(android.R.id.content).getClass());
        assertEquals("Home", nav.getActionBar().getTitle());
    }

    @Test
    public void wrongPasswordGivesAnError() {
        LoginActivity login = App.logInWith("ravi", "wrong");
        assertEquals("Incorrect id or password.", App.dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldGivesAMessage() {
        // The empty password is caught before any network check or request, so no dialog appears.
        LoginActivity login = App.logInWith("ravi", "");
        assertEquals("Please enter user name and password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineGivesTheNetworkMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set on the application's ConnectivityManager before launch, so the ConnectionDetector of
        // the new activity sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = App.logInWith("ravi", "ravi123");
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
