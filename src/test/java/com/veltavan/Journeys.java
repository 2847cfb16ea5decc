package com.veltavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.PreferenceListActivity;
import com.veltavan.models.SlideMenuItems;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        ListView list = host.current.findViewById(R.id.menu_list);
        int i = openDrawerAt(host, label);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        host.settle(1000);
    }

    /** Opens the drawer of the current screen and scrolls to the row with that label: the row's switch. */
    public static SwitchCompat drawerSwitch(Host host, String label) {
        ListView list = host.current.findViewById(R.id.menu_list);
        int i = openDrawerAt(host, label);
        list.setSelection(i);
        host.settle(500);
        return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.menu_switch);
    }

    /** Opens the drawer of the current screen: the position of the row with that label. */
    private static int openDrawerAt(Host host, String label) {
        DrawerLayout drawer = host.current.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START);
        host.settle(1000);
        ListView list = host.current.findViewById(R.id.menu_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((SlideMenuItems) list.getItemAtPosition(i)).getMenuName().equals(label)) {
                return i;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** Turns the device: the current screen is made anew, and the new one becomes current. */
    public static Activity recreated(Host host) {
        Activity old = host.current;
        old.recreate();
        host.settle(500);
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed.getClass() == old.getClass() && resumed != old) {
                host.current = resumed;
            }
        }
        return host.current;
    }

    /** Installs one app per package that takes plain-text shares (ACTION_SEND text/plain). */
    public static void shareTargets(String... packages) throws Exception {
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        for (String p : packages) {
            ComponentName target = new ComponentName(p, p + ".ShareActivity");
            pm.addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            pm.addIntentFilterForActivity(target, filter);
        }
    }

    /** Taps the row of that app in the open share list: the intent the app then sent to it. */
    public static Intent pickShareTarget(Host host, String packageName) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int sent = host.outside.size();
        for (int i = 0; i < list.getCount(); i++) {
            if (packageName.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                if (!host.settle(() -> host.outside.size() > sent, 2000)) {
                    throw new AssertionError("nothing shared, still on " + host.describe());
                }
                return host.outside.get(sent);
            }
        }
        throw new AssertionError("no share row " + packageName);
    }

    /** What the server answers at that URL, fetched through the same proxy as the app's requests. */
    public static JsonObject serverJson(String url) throws Exception {
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** From the main screen, the drawer row with that label: the screen it opens. */
    public static Activity drawerScreen(Host host, String label) {
        mainScreen(host);
        return rowScreen(host, label);
    }

    /** From the current screen, the drawer row with that label: the screen it opens. */
    public static Activity rowScreen(Host host, String label) {
        Activity before = host.current;
        drawerRow(host, label);
        assertTrue(host.describe(), host.settle(() -> host.current != before, 10000));
        return host.current;
    }

    /** The stand-in server's answer to that path of the API host. */
    public static JsonObject apiJson(String path) throws Exception {
        return serverJson("http://api.newsportal.example" + path);
    }

    /** The sub-menus of the server's main menu of that name. */
    public static JsonArray subMenus(String menuName) throws Exception {
        for (JsonElement menu : apiJson("/core_api_v1/get_menu_items/?device_type__iexact=Android").getAsJsonArray("objects")) {
            if (menu.getAsJsonObject().get("menu_name").getAsString().equals(menuName)) {
                return menu.getAsJsonObject().getAsJsonArray("sub_menu");
            }
        }
        throw new AssertionError("no menu " + menuName);
    }
}
