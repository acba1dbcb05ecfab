/*
 * Runs each test once for each menu section paired with its category name. Every test logs in from
 * scratch and then opens the section. The tests check the pages against products.tsv, expect the
 * error dialog when the saved db_pass is refused, and expect the network toast when there is no
 * active network.
 */
package com.pelviza.aqvira.visualAid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowToast;

/** Each category screen, opened from NavDrawer's menu, pages through its products. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CategoryScreensTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // The first value is the menu title, as in NavDrawer.SECTIONS; the second matches the
        // third, tab-separated column of products.tsv.
        return Arrays.asList(new Object[][] {{"Capsules", "Capsule"}, {"Tablets", "Tablet"}, {"Syrups", "Syrup"},
                {"Injections", "Injection"}, {"Creams", "Cream"}, {"Gels", "Gel"}, {"Powders", "Powder"}, {"Sachets", "Sachet"}});
    }

    private final String section, category;

    public CategoryScreensTest(String section, String category) {
        this.section = section;
        this.category = category;
    }

    /** The category's pages in the API stand-in's data: "<category>  -  <name>", the Capsules' name alone. */
    List<String> products() throws Exception {
        List<String> names = new ArrayList<>();
        // Column 2 holds the category and column 1 the name. For example, the line
        // "…\tDolo\tTablet" gives the page "Tablet  -  Dolo", while a Capsule line gives just the
        // name.
        for (String line : Files.readAllLines(Paths.get("stubs/api/products.tsv")))
            if (line.split("\t")[2].equals(category))
                names.add((category.equals("Capsule") ? "" : category + "  -  ") + line.split("\t")[1]);
        return names;
    }

    @Test
    public void pagesShowTheCategorysProducts() throws Exception {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        ViewPager pager = (ViewPager) App.open(nav, section).getView().findViewById(R.id.pager);
        assertEquals(section, nav.getActionBar().getTitle());
        // App.pages joins the pro_cat and head texts of each page, in pager order.
        assertEquals(products(), App.pages(pager, R.id.pro_cat, R.id.head));
    }

    @Test
    public void refusedAnswerGivesTheErrorDialog() {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        // The password is spoiled only after the login succeeds, so only the screen's own call is
        // refused.
        App.refuseTheCompanyDatabase();
        App.open(nav, section);
        assertEquals("Oops! some error occured.", App.dialogMessage());
    }

    @Test
    public void offlineGivesTheNetworkMessage() {
        NavDrawer nav = App.logIn("ravi", "ravi123").get();
        // Takes the network away after the login, on the same system service that the screen's
        // ConnectionDetector queries.
        shadowOf((ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        App.open(nav, section);
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
    }
}
