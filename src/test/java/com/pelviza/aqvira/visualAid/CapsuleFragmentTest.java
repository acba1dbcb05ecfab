/*
 * Shows that CapsuleFragment is driven by its "proCat" argument: given "Ointment", a category with
 * no products, it titles itself "Ointments" and toasts that there is no data.
 */
package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.pelviza.aqvira.visualAid.Fragments.CapsuleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CapsuleFragmentTest {

    @Test
    public void categoryWithoutProductsSaysNoData() {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        CapsuleFragment screen = new CapsuleFragment();
        Bundle args = new Bundle();
        // A category the menu never offers, put by hand into the same container that
        // NavDrawer.show uses.
        args.putString("proCat", "Ointment");
        screen.setArguments(args);
        nav.getFragmentManager().beginTransaction().replace(android.R.id.content, screen).commit();
        App.awaitLoaded();
        assertEquals("Ointments", nav.getActionBar().getTitle());
        assertEquals("No data available.", ShadowToast.getTextOfLatestToast());
    }
}
