/*
 * Robolectric tests that log in as rep "ravi" and open either the Doctor Products screen or the
 * All products screen, then check the grid those screens show. They check the item count and
 * order, the cell background that marks a product as selected, and the names and pictures on the
 * pages of the dialog that the screen's button opens. The helpers read the grid's adapter
 * directly: they build cells with getView and click them with performItemClick, so no layout pass
 * is needed. The dialog helpers read the ViewPager inside the newest dialog that ShadowDialog
 * recorded.
 */
package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Doctor Products and All products grids, and the pages they show. */
@RunWith(RobolectricTestRunner.class)
public class ProductGridsTest {

    /**
     * Asks the adapter for the items by position and casts each one to String, so it relies on the
     * adapter holding the product names as strings.
     */
    static List<String> firstItems(GridView grid, int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++)
            items.add((String) grid.getAdapter().getItem(i));
        return items;
    }

    /** The drawable resource behind the grid cell at position, as the adapter draws it. */
    static int background(GridView grid, int position) {
        // A fresh cell is built with no convertView, so its background comes from the adapter's
        // current selection state and not from a recycled view. getCreatedFromResId gives the
        // drawable resource id the background was loaded from.
        View cell = grid.getAdapter().getView(position, null, grid);
        return shadowOf(cell.findViewById(R.id.lay_root).getBackground()).getCreatedFromResId();
    }

    static void tap(GridView grid, int position) {
        // Builds a fresh view and passes the position as both the position and the id, so the
        // grid's item-click listener runs as it would for a real tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The names on the pages of the pager that the newest dialog shows. */
    static List<String> dialogPages() {
        // getLatestDialog gives null if no dialog has been shown yet, so calling this before the
        // button click fails with a NullPointerException.
        return App.pages((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager), R.id.proname);
    }

    /** The pictures of the pages of the pager that the newest dialog shows. */
    static List<String> dialogPictures() {
        // Returns the pager adapter's own sel_img list, which the assertions expect to line up one
        // for one with the names from dialogPages.
        return ((CustomAlertSwipe) ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager)).getAdapter()).sel_img;
    }

    /**
     * Read from the app's string resources when the class loads; this is the picture URL expected
     * for any product that has no picture of its own.
     */
    static final String PLACEHOLDER = RuntimeEnvironment.getApplication().getString(R.string.no_image_url);

    static void submit(View screen, String doctor) {
        App.submit(screen, doctor);
        // Waiting here means every assertion after submit sees the grid already filled for that
        // doctor.
        App.awaitLoaded();
    }

    @Test
    public void doctorProductsPutsEachSubmittedDoctorsProductsFirstAndSelected() {
        View screen = App.open(App.logIn("ravi", "ravi123").get(), "Doctor Products").getView();
        GridView grid = (GridView) screen.findViewById(R.id.grid);

        // For Priya ~ dr.shah the grid holds 17 products. The doctor's five come first (positions
        // 0 to 4, green) and the others follow, starting with Acoba at 5 (grey).
        submit(screen, "Priya ~ dr.shah");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grid_lay).getVisibility());
        assertEquals(17, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("Dermacool", "Painrelief Gel", "Ceftrix", "Protinex", "ORS", "Acoba"), firstItems(grid, 6));
        assertEquals(R.drawable.green_square, background(grid, 4));
        assertEquals(R.drawable.grey_box, background(grid, 5));

        // On the same screen, a second doctor reorders the grid: Arjun's three products move to
        // the front and are selected (0 to 2), and Adzyme at 3 is not.
        submit(screen, "Arjun ~ dr.mehta");
        assertEquals(Arrays.asList("Acoba", "Calcivit", "Spectra Syrup", "Adzyme"), firstItems(grid, 4));
        assertEquals(R.drawable.green_square, background(grid, 2));
        assertEquals(R.drawable.grey_box, background(grid, 3));
    }

    @Test
    public void doctorProductsTapTogglesAndGoShowsTheSelected() {
        View screen = App.open(App.logIn("ravi", "ravi123").get(), "Doctor Products").getView();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        submit(screen, "Priya ~ dr.shah");

        // Tapping a selected cell deselects it (Dermacool at 0 turns grey) and tapping an
        // unselected one selects it (Acoba at 5 turns green). The dialog then lists the four
        // products still selected, followed by Acoba.
        tap(grid, 0);
        tap(grid, 5);
        assertEquals(R.drawable.grey_box, background(grid, 0));
        assertEquals(R.drawable.green_square, background(grid, 5));
        screen.findViewById(R.id.button).performClick();
        assertEquals(Arrays.asList("Painrelief Gel", "Ceftrix", "Protinex", "ORS", "Acoba"), dialogPages());
    }

    @Test
    public void doctorProductsDeselectingKeepsEachSelectedProductsPicture() {
        View screen = App.open(App.logIn("ravi", "ravi123").get(), "Doctor Products").getView();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        submit(screen, "Arjun ~ dr.mehta");

        // Paracip (4) and Multivit (5) have no picture of their own: both show the placeholder
        tap(grid, 4);
        // Paracip is tapped before Adzyme, and the expected pages put Paracip first even though
        // Adzyme sits earlier in the grid, so the pages follow the order of the taps.
        tap(grid, 3);
        tap(grid, 5);
        // Multivit is selected and then deselected. Because it has the same placeholder picture as
        // Paracip, this checks that removing it drops only its own picture and leaves Paracip's at
        // index 3.
        tap(grid, 5);
        screen.findViewById(R.id.button).performClick();
        assertEquals(Arrays.asList("Acoba", "Calcivit", "Spectra Syrup", "Paracip", "Adzyme"), dialogPages());
        assertEquals(Arrays.asList(PLACEHOLDER, "http://media.example/product_img/adzyme.png"), dialogPictures().subList(3, 5));
    }

    @Test
    public void allProductsTapSelectsAndShowOpensTheSelected() {
        View screen = App.open(App.logIn("ravi", "ravi123").get(), "All products").getView();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        assertEquals(17, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("Acoba", "Adzyme", "Calcivit", "Paracip", "Spectra Syrup"), firstItems(grid, 5));

        // On this screen a selected cell is pink_box, not green_square. Calcivit (2) is tapped
        // twice, so it ends up unselected and grey, and only Spectra Syrup (4) stays selected.
        tap(grid, 2);
        tap(grid, 4);
        assertEquals(R.drawable.pink_box, background(grid, 2));
        tap(grid, 2);
        assertEquals(R.drawable.grey_box, background(grid, 2));
        screen.findViewById(R.id.show_btn).performClick();
        assertEquals(Arrays.asList("Spectra Syrup"), dialogPages());
    }

    @Test
    public void allProductsWithNothingSelectedAsksForASelection() {
        View screen = App.open(App.logIn("ravi", "ravi123").get(), "All products").getView();
        // No cell has been tapped, so Show only raises this toast.
        screen.findViewById(R.id.show_btn).performClick();
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allProductsDeselectingKeepsEachSelectedProductsPicture() {
        View screen = App.open(App.logIn("ravi", "ravi123").get(), "All products").getView();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        // Paracip (3) and Multivit (5) have no picture of their own: both show the placeholder
        tap(grid, 3);
        tap(grid, 4);
        tap(grid, 5);
        // With Multivit deselected, the two selected products remain in tap order, and the
        // placeholder picture kept is Paracip's.
        tap(grid, 5);
        screen.findViewById(R.id.show_btn).performClick();
        assertEquals(Arrays.asList("Paracip", "Spectra Syrup"), dialogPages());
        assertEquals(Arrays.asList(PLACEHOLDER, "http://media.example/product_img/spectra.png"), dialogPictures());
    }

    @Test
    public void allProductsKeepsTheSelectionThroughARotation() {
        ActivityController<NavDrawer> controller = App.logIn("ravi", "ravi123");
        View screen = App.open(controller.get(), "All products").getView();
        tap((GridView) screen.findViewById(R.id.grid), 2);
        // The activity is recreated through its controller, and the test waits for loading again
        // before looking at the grid.
        App.rotate(controller);
        App.awaitLoaded();
        // The grid is looked up again from screen after the rotation, and Calcivit at 2 is
        // expected to be still pink and to be the only page shown.
        assertEquals(R.drawable.pink_box, background((GridView) screen.findViewById(R.id.grid), 2));
        screen.findViewById(R.id.show_btn).performClick();
        assertEquals(Arrays.asList("Calcivit"), dialogPages());
    }
}
