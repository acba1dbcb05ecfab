/*
 * Follows a visit from Home's doctor spinner to SelectedItemsActivity. submitOnHome returns the
 * intent that Home fires instead of starting it, and visit builds the activity from that intent
 * and waits for its calls to the API. items reads back the checked or unchecked entries of a list.
 * The expected doctors and products are what the API answers for the reps ravi and jordan.
 */
package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's doctor list, and the visit that its Submit opens. */
@RunWith(RobolectricTestRunner.class)
public class DoctorVisitTest {

    /** Logs in, chooses the doctor on Home and presses Submit: the intent that Home starts. */
    static Intent submitOnHome(String rep, String password, String doctor) {
        NavDrawer nav = App.logIn(rep, password).get();
        View home = nav.getFragmentManager().findFragmentById(android.R.id.content).getView();
        App.submit(home, doctor);
        // Robolectric only records the start, so the intent is handed back for the caller to build
        // or inspect.
        return shadowOf(nav).getNextStartedActivity();
    }

    static SelectedItemsActivity visit(String rep, String password, String doctor) {
        SelectedItemsActivity visit = Robolectric.buildActivity(SelectedItemsActivity.class, submitOnHome(rep, password, doctor)).setup().get();
        App.awaitLoaded();
        return visit;
    }

    /**
     * Picks entries whose checked state equals the flag; the cast assumes these lists hold plain
     * strings.
     */
    static List<String> items(ListView list, boolean checked) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            if (list.isItemChecked(i) == checked)
                items.add((String) list.getItemAtPosition(i));
        return items;
    }

    @Test
    public void homeShowsTheRepAndSubmitOpensTheChosenDoctor() {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        View home = nav.getFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.mr_name)).getText().toString());
        Spinner doctors = (Spinner) home.findViewById(R.id.spinner);
        // Spinner entries read "first name ~ user name", in the API's order.
        assertEquals(Arrays.asList("Arjun ~ dr.mehta", "Priya ~ dr.shah"),
                Arrays.asList(doctors.getItemAtPosition(0), doctors.getItemAtPosition(1)));

        App.submit(home, "Priya ~ dr.shah");
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(SelectedItemsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dr.shah", intent.getStringExtra("doc_username_s"));
        // The doctor's id and hospital come along as extras, taken from the entry that was chosen.
        assertEquals("12", intent.getStringExtra("doc_id_s"));
        assertEquals("Lotus Clinic", intent.getStringExtra("hospital_name_s"));
    }

    @Test
    public void submitOpensTheChosenOfTwoDoctorsWithOneFirstName() {
        // Two of jordan's doctors share the first name Kiran, so the id 15 proves the chosen
        // entry, and not only the first name, picked the doctor.
        Intent intent = submitOnHome("jordan", "lee456", "Kiran ~ dr.nair");
        assertEquals("dr.nair", intent.getStringExtra("doc_username_s"));
        assertEquals("15", intent.getStringExtra("doc_id_s"));
    }

    @Test
    public void visitShowsTheCheckedProductsWithTheirTypes() {
        SelectedItemsActivity visit = visit("ravi", "ravi123", "Priya ~ dr.shah");
        ListView using = (ListView) visit.findViewById(R.id.list);
        ListView focus = (ListView) visit.findViewById(R.id.list_foc);
        ListView additional = (ListView) visit.findViewById(R.id.list_add);
        assertEquals(Arrays.asList("Dermacool", "Painrelief Gel", "Ceftrix"), items(using, true));
        assertEquals(Arrays.asList("Protinex", "ORS"), items(focus, true));
        // All twelve additional products are listed, and none is checked at the start.
        assertEquals(12, additional.getCount());
        assertEquals(Arrays.asList(), items(additional, true));

        using.setItemChecked(1, false);
        additional.setItemChecked(additional.getCount() - 1, true);
        visit.findViewById(R.id.testbutton).performClick();

        ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(Arrays.asList("Product using  -  Dermacool", "Product using  -  Ceftrix", "Product focus  -  Protinex",
                "Product focus  -  ORS", "Additional Products  -  Lactofit"), App.pages(pager, R.id.pro_cat, R.id.head));
        // the picture comes from the rep's company's image host
        ImageView picture = (ImageView) ((View) pager.getAdapter().instantiateItem(new FrameLayout(visit), 0)).findViewById(R.id.imageview);
        // App.await also moves the clock forward, so Picasso's load can finish into the ImageView.
        App.await(() -> picture.getDrawable() != null);
    }

    @Test
    public void nothingCheckedAsksForASelection() {
        SelectedItemsActivity visit = visit("ravi", "ravi123", "Arjun ~ dr.mehta");
        ((ListView) visit.findViewById(R.id.list)).clearChoices();
        ((ListView) visit.findViewById(R.id.list_foc)).clearChoices();
        visit.findViewById(R.id.testbutton).performClick();
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorWithoutProductsAsksForASelection() {
        // dr.nair has no saved products, so all three lists start with nothing checked.
        SelectedItemsActivity visit = visit("jordan", "lee456", "Kiran ~ dr.nair");
        visit.findViewById(R.id.testbutton).performClick();
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productMissingFromTheProductListShowsThePlaceholder() {
        SelectedItemsActivity visit = visit("jordan", "lee456", "Kiran ~ dr.rao");
        visit.findViewById(R.id.testbutton).performClick();
        ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(Arrays.asList("Product using  -  Adzyme", "Product using  -  Neurobion", "Product focus  -  Paracip",
                "Product focus  -  Lactofit"), App.pages(pager, R.id.pro_cat, R.id.head));
        // The second page, Neurobion, has no entry in the product list, so its image falls back to
        // the shared placeholder.
        assertEquals(ProductGridsTest.PLACEHOLDER, ((CustomSwipeAdapter) pager.getAdapter()).product_image.get(1));
    }

    @Test
    public void refusedAnswerGivesTheErrorDialog() {
        Intent intent = submitOnHome("ravi", "ravi123", "Arjun ~ dr.mehta");
        // Spoiled after Home has submitted, so only the visit's own call is refused; this screen's
        // message differs from the category screens' message.
        App.refuseTheCompanyDatabase();
        Robolectric.buildActivity(SelectedItemsActivity.class, intent).setup();
        assertEquals("Some error occured!", App.dialogMessage());
    }
}
