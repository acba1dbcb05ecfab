/*
 * Builds its options menu from SECTIONS, giving each entry an id equal to its index, and
 * onOptionsItemSelected maps that id back to a new screen. show swaps the screen into
 * android.R.id.content, so a screen fills the whole window without a layout of its own. Only the
 * Capsules entry passes an argument: its "proCat" category. The screens call setActionBarTitle to
 * set their own title.
 */
package com.pelviza.aqvira.visualAid;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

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

/**
 * Hosts the screens, opening on Home; its options menu opens each section. The manifest keeps it
 * through rotation, so the screens' own onConfigurationChanged rebuilds them.
 */
public class NavDrawer extends AppCompatActivity {

    /**
     * The index of each title is its menu id and must match its case in onOptionsItemSelected; the
     * tests also walk this array by title.
     */
    static final String[] SECTIONS = {"Home", "Doctor Products", "All products", "Capsules", "Tablets",
            "Syrups", "Injections", "Creams", "Gels", "Powders", "Sachets"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set; Home is placed straight into android.R.id.content.
        show(new HomeFragmentTwo());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both the item id and the order are the index, so the menu lists the entries in array
        // order.
        for (int i = 0; i < SECTIONS.length; i++)
            menu.add(Menu.NONE, i, i, SECTIONS[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: show(new HomeFragmentTwo()); break;
            case 1: show(new DoctorProductFrag()); break;
            case 2: show(new AllProductsFragment()); break;
            // CapsuleFragment takes its category from "proCat"; the tests show that other
            // categories work through the same argument.
            case 3:
                Fragment capsules = new CapsuleFragment();
                Bundle args = new Bundle();
                args.putString("proCat", "Capsule");
                capsules.setArguments(args);
                show(capsules);
                break;
            case 4: show(new TabletFragment()); break;
            case 5: show(new SyrupFragment()); break;
            case 6: show(new Injection()); break;
            case 7: show(new CreamFragment()); break;
            case 8: show(new GelFragment()); break;
            case 9: show(new PowderFragment()); break;
            case 10: show(new SachetFragment()); break;
            // Ids outside 0 to 10 are left to the superclass.
            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void show(Fragment fragment) {
        // The commit is asynchronous, so the tests run executePendingTransactions before they
        // inspect the screen. Each call adds a new instance, so choosing the same section again
        // starts from a fresh screen.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        // Sets the title on the platform action bar, which the tests read back through
        // getActionBar.
        getActionBar().setTitle(title);
    }
}
