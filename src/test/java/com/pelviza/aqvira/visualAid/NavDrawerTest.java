/*
 * Walks every menu entry and checks that its screen class and action bar title match, then rotates
 * the device. One test checks that Home rebuilds its content in place. The other rotates right
 * after each section is chosen, while it is still loading, and checks that no loading dialog stays
 * on screen.
 */
package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Fragment;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.pelviza.aqvira.visualAid.Fragments.AllProductsFragment;
import com.pelviza.aqvira.visualAid.Fragments.CapsuleFragment;
import com.pelviza.aqvira.visualAid.Fragments.CreamFragment;
import com.pelviza.aqvira.visualAid.Fragments.DoctorProductFrag;
import com.pelviza.aqvira.visualAid.Fragments.GelFragment;
import com.pelviza.aqvira.visualAid.Fragments.HomeFragmentTwo;
import com.pelviza.aqvira.visualAid.Fragments.Injection;
import com.pelviza.aqvira.visualAid.Fragments.PowderFragment;
import com.pelviza.aqvira.visualAid.Fragments.SachetFragment;
import com.pelviza.aqvira.visualAid.Fragments.SyrupFragment;
import com.pelviza.aqvira.visualAid.Fragments.TabletFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest {

    @Test
    public void eachMenuEntryOpensItsScreenWithItsTitle() {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        Class<?>[] screens = {HomeFragmentTwo.class, DoctorProductFrag.class, AllProductsFragment.class,
                CapsuleFragment.class, TabletFragment.class, SyrupFragment.class, Injection.class,
                CreamFragment.class, GelFragment.class, PowderFragment.class, SachetFragment.class};
        // Same order as NavDrawer.SECTIONS, so titles[i] opens screens[i].
        String[] titles = {"Home", "Doctor Products", "All products", "Capsules", "Tablets", "Syrups",
                "Injections", "Creams", "Gels", "Powders", "Sachets"};
        for (int i = 0; i < titles.length; i++) {
            Fragment screen = App.open(nav, titles[i]);
            assertEquals(screens[i], screen.getClass());
            assertEquals(titles[i], nav.getActionBar().getTitle());
        }
        // Opening Capsules again gives a new fragment, which still carries its "proCat" argument.
        assertEquals("Capsule", App.open(nav, "Capsules").getArguments().getString("proCat"));
    }

    @Test
    public void rotationRebuildsTheScreen() {
        ActivityController<NavDrawer> controller = App.logIn("ravi", "ravi123");
        ViewGroup home = (ViewGroup) controller.get().getFragmentManager().findFragmentById(android.R.id.content).getView();
        // Flips the orientation through a configuration change on the same controller.
        App.rotate(controller);
        App.awaitLoaded();
        // the same NavDrawer and Home, whose view now holds a freshly inflated layout
        assertEquals(home, controller.get().getFragmentManager().findFragmentById(android.R.id.content).getView());
        assertEquals(1, home.getChildCount());
        Spinner doctors = (Spinner) home.getChildAt(0).findViewById(R.id.spinner);
        assertNotNull(doctors.getAdapter());
        // The spinner is refilled with both of ravi's doctors after the rotation.
        assertEquals(2, doctors.getAdapter().getCount());
    }

    @Test
    public void rotationWhileAScreenLoadsLeavesNoLoadingDialog() {
        ActivityController<NavDrawer> controller = App.logIn("ravi", "ravi123");
        for (String section : NavDrawer.SECTIONS) {
            // The rotation follows the choice at once, while the section's "Loading..." dialog is
            // still up.
            App.choose(controller.get(), section);
            App.rotate(controller);
            App.awaitLoaded();
            // Any progress dialog still showing fails the test, and the failure names the section.
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                assertFalse(section, dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
