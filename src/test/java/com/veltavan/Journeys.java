package com.veltavan;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.PreferenceListActivity;
import com.veltavan.models.SlideMenuItems;

import backend.Host;

/** The ways a person reaches the app's screens, shared by the tests. */
public final class Journeys {

    /** First start from the launcher, the categories as offered, Submit: the first menu's screen. */
    public static GenericViewPagerActivity mainScreen(Host host) {
        host.launch();
        host.await(PreferenceListActivity.class, 15000);
        host.current.findViewById(R.id.submit_preference).performClick();
        GenericViewPagerActivity main = host.await(GenericViewPagerActivity.class, 15000);
        host.settle(3000);
        return main;
    }

    /** Opens the drawer of the current screen and taps the row with that label. */
    public static void drawerRow(Host host, String label) {
        DrawerLayout drawer = host.current.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START);
        host.settle(1000);
        ListView list = host.current.findViewById(R.id.menu_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((SlideMenuItems) list.getItemAtPosition(i)).getMenuName().equals(label)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.settle(1000);
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }
}
