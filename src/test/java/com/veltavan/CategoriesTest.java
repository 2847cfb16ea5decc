/*
 * Starts the app from scratch and works the category chooser it shows. switchOff taps each
 * matching row's switch so the screen's own listeners run, and then submit is pressed. One test
 * checks that the remaining categories decide the main screen's title and its drawer rows. The
 * other checks that turning every category off is refused and that back does not leave the
 * chooser.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.PreferenceListActivity;
import com.veltavan.models.SlideMenuItems;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 2: choosing the news categories on the first start. */
public class CategoriesTest extends HostTest {

    @Test
    public void chosenCategoriesDecideTheFirstScreenAndTheDrawer() {
        host.launch();
        PreferenceListActivity categories = host.await(PreferenceListActivity.class, 15000);
        switchOff(categories, "News");
        switchOff(categories, "Weather");
        categories.findViewById(R.id.submit_preference).performClick();

        GenericViewPagerActivity main = host.await(GenericViewPagerActivity.class, 15000);
        host.settle(2000);
        // With News and Weather off, the toolbar of the first screen must read Videos.
        assertEquals("Videos", ((android.widget.TextView) main.findViewById(R.id.toolbar_txt)).getText().toString());

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START);
        host.settle(1000);
        ListView rows = main.findViewById(R.id.menu_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Drawer rows are SlideMenuItems, so they are compared by menu name rather than by the
            // text shown on screen.
            names.add(((SlideMenuItems) rows.getItemAtPosition(i)).getMenuName());
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("Videos", "Audio", "Tweets", "Live TV", "Reporter")));
        // The switched-off categories must be missing from the drawer, while the five others
        // checked above remain.
        assertFalse(names.contains("News"));
        assertFalse(names.contains("Weather"));
    }

    @Test
    public void allCategoriesOffIsRefused() {
        host.launch();
        PreferenceListActivity categories = host.await(PreferenceListActivity.class, 15000);
        switchOff(categories, null);
        categories.findViewById(R.id.submit_preference).performClick();
        host.settle(1000);
        // The refusal shows the select_one_category message, and back pressed afterwards must keep
        // the chooser current and not finishing.
        assertTrue(host.texts().contains(categories.getString(R.string.select_one_category)));

        categories.onBackPressed();
        host.settle(1000);
        assertSame(categories, host.current);
        assertFalse(categories.isFinishing());
    }

    /** Turns off the switch of that category (null: every category), as a tap on its row's switch does. */
    private static void switchOff(PreferenceListActivity screen, String name) {
        ListView list = screen.findViewById(R.id.preference_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Asking the adapter for a new view of row i, with no view to reuse, reaches every
            // row, including rows not laid out on screen.
            CompoundButton toggle = list.getAdapter().getView(i, null, list).findViewById(R.id.prefer_switch);
            // contentEquals compares the name with the switch's label. Only checked switches are
            // tapped, so a tap never turns a category back on.
            if ((name == null || name.contentEquals(toggle.getText())) && toggle.isChecked()) {
                toggle.performClick();
            }
        }
    }
}
