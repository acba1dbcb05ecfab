package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a person would, against the API stand-in that stubs/with-api.sh runs. */
public class App {

    /** Runs the main thread until the API's answers have been handled and done holds. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean())
                try { Thread.sleep(25); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The app's launcher, as the device starts it. */
    public static LoginActivity launch() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelviza.aqvira.visualAid");
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, start).setup().get();
    }

    /** Types the credentials into the launcher and presses Login. */
    public static LoginActivity logInWith(String username, String password) {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs in as the rep and follows the app to NavDrawer, which opens on Home. */
    public static NavDrawer logIn(String username, String password) {
        Activity login = logInWith(username, password);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(NavDrawer.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }
}
