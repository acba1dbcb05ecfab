package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a person would, against the API stand-in that stubs/with-api.sh runs. */
public class App {

    /** Runs the main thread, on which the API's answers are handled, until done holds. */
    public static void await(BooleanSupplier done) {
        // 400 rounds of 25 ms of clock plus 25 ms of real sleep give up after about 10 s of each.
        for (int i = 0; i < 400; i++) {
            // the clock moves too, for the delays that Picasso's own thread waits out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // Checked after idling, so answers already posted to the main thread are handled
            // first.
            if (done.getAsBoolean())
                return;
            // Real time passes as well, so the background threads doing HTTP can finish.
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        fail("timed out");
    }

    /** Waits until no "Loading..." dialog shows: every call to the API has been answered. */
    public static void awaitLoaded() {
        // Only the newest dialog counts. If no dialog was ever shown, the screen counts as loaded.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The app's launcher, as the device starts it. */
    public static LoginActivity launch() {
        // Starts from the manifest's launcher entry and checks that it is LoginActivity, just as a
        // device would.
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
    public static ActivityController<NavDrawer> logIn(String username, String password) {
        Activity login = logInWith(username, password);
        // Robolectric only records the started intent, so NavDrawer is built from it here.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<NavDrawer> nav = Robolectric.buildActivity(NavDrawer.class, shadowOf(login).getNextStartedActivity()).setup();
        // Home calls the API as it opens, so the helper waits for that too.
        awaitLoaded();
        return nav;
    }

    /** Picks the section from NavDrawer's menu: its screen is shown and starts to load. */
    public static void choose(NavDrawer nav, String section) {
        // The menu is built fresh and matched by title. A section that matches no title selects
        // nothing, and nothing fails.
        Menu menu = new RoboMenu(nav);
        nav.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().equals(section))
                nav.onOptionsItemSelected(menu.getItem(i));
        // commit is asynchronous. Running the pending transaction puts the screen in place before
        // anyone looks it up.
        nav.getFragmentManager().executePendingTransactions();
    }

    /** Picks the section from NavDrawer's menu and waits for its screen to load. */
    public static Fragment open(NavDrawer nav, String section) {
        choose(nav, section);
        awaitLoaded();
        return nav.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Turns the device from portrait to landscape, or back. */
    public static void rotate(ActivityController<NavDrawer> controller) {
        // A copy, so the activity's current configuration is not changed in place.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
    }

    /** Chooses the doctor in the screen's spinner and presses its Submit. */
    public static void submit(View screen, String doctor) {
        Spinner doctors = (Spinner) screen.findViewById(R.id.spinner);
        // If no entry equals the doctor, the selection stays as it was and Submit is still
        // pressed.
        for (int i = 0; i < doctors.getCount(); i++)
            if (doctors.getItemAtPosition(i).equals(doctor))
                doctors.setSelection(i);
        screen.findViewById(R.id.submit).performClick();
    }

    /** What each page of the pager shows in the given text views, one after the other. */
    public static List<String> pages(ViewPager pager, int... textIds) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page is built into a throwaway FrameLayout. Its texts are joined in the order
            // of textIds, e.g. "Gel  -  " then the name.
            View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), i);
            String text = "";
            for (int id : textIds)
                text += ((TextView) page.findViewById(id)).getText();
            pages.add(text);
        }
        return pages;
    }

    /** Makes the saved login hand the API a company database password that it refuses. */
    public static void refuseTheCompanyDatabase() {
        // Committed synchronously, so the next screen's API call already reads the wrong password.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .edit().putString("db_pass", "wrong").commit();
    }

    /** The message of the newest dialog, once the screen has loaded. */
    public static String dialogMessage() {
        awaitLoaded();
        // The cast fails if the newest dialog is not an AlertDialog.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
