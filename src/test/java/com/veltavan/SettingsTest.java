/*
 * Exercises the drawer's switches and the notification category screen against the fake server.
 * Each change is checked in up to three places: the user record on the server, the user saved in
 * the app's preferences, and the screen itself. setUp opens the main screen first and keeps it,
 * since later checks read its toolbar, tabs and lists and one test makes it current again. Helpers
 * open the category list through the drawer, find a category switch by scrolling, move between
 * menus, and read a flag from either store.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.NotificationActivity;
import com.veltavan.activities.WeatherActivity;
import com.veltavan.models.NotificationItemModel;
import com.veltavan.utils.DdDataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.Host;

/** Jobs 18-21: the drawer's settings (night mode, load images, push) and the push categories. */
public class SettingsTest extends HostTest {

    /**
     * The main screen from setUp, kept so it can be made current again after other screens have
     * been opened and finished.
     */
    private GenericViewPagerActivity main;

    @Before
    public void setUp() {
        main = Journeys.mainScreen(host);
    }

    @Test
    public void nightModeSwitchSetsTheFlagAndDressesTheScreen() {
        Journeys.drawerSwitch(host, "Night Mode").performClick();

        // The server may be updated after the click, so the server flag is polled before the saved
        // flag is read.
        assertTrue(host.settle(() -> onServer("night_mode_flag"), 3000));
        assertTrue(saved("night_mode_flag"));
        // The toolbar background must be a plain color drawable, or the cast fails; its color must
        // be the night tab color.
        int toolbar = ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor();
        assertEquals(ContextCompat.getColor(main, R.color.night_mode_color_tabs), toolbar);
        // The title in the first drawn row of the news list must switch to the night text color as
        // well.
        TextView title = ((RecyclerView) main.findViewById(R.id.lv_news)).getChildAt(0).findViewById(R.id.tvNewsText);
        assertEquals(ContextCompat.getColor(main, R.color.transparent_white), title.getCurrentTextColor());
    }

    @Test
    public void nightModeSwitchDressesTheWeatherListOfARecreatedScreen() {
        // The weather screen is opened through the drawer and given two seconds to load its cities
        // before it is recreated.
        Journeys.drawerRow(host, "Weather");
        WeatherActivity weather = host.await(WeatherActivity.class, 5000);
        host.settle(2000);
        // turning the device makes the screen anew, with its pages restored
        assertNotSame(weather, Journeys.recreated(host));
        // The list is looked up on the recreated screen, which must show cities again within five
        // seconds.
        ListView cities = host.current.findViewById(R.id.weather_list);
        assertTrue(host.describe(), host.settle(() -> cities.getChildCount() > 0, 5000));

        Journeys.drawerSwitch(host, "Night Mode").performClick();
        host.settle(1000);
        // Night mode must turn the first city's name white on the recreated screen too.
        TextView city = cities.getChildAt(0).findViewById(R.id.weather_city);
        assertEquals(ContextCompat.getColor(host.current, R.color.white), city.getCurrentTextColor());
    }

    @Test
    public void loadImagesOffDropsImagesAndTheNextDaysReminderTurnsThemOn() {
        Journeys.drawerSwitch(host, "Load Images").performClick();
        // Turning Load Images off clears the flag on the server first, then on the device.
        assertTrue(host.settle(() -> !onServer("load_news_image_flag"), 3000));
        assertFalse(saved("load_news_image_flag"));
        RecyclerView hindi = tab(1);
        assertTrue(hindi.getChildCount() > 0);
        // A drawn row of the second tab must have no controller on its image view.
        assertNull(((SimpleDraweeView) hindi.getChildAt(0).findViewById(R.id.ivNewsImage)).getController());

        String turnOn = main.getString(R.string.turn_on);
        // Coming back to the first menu on the same day must not offer the turn-on reminder.
        reopenFirstMenu();
        assertFalse(host.describe(), host.texts().contains(turnOn));
        // a day passes
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Saving a history date one day back makes the next return to the first menu count as a
        // new day, so the reminder must now show.
        DdDataManager.saveHistoryDate(yesterday.getTimeInMillis());
        reopenFirstMenu();
        assertTrue(host.describe(), host.texts().contains(turnOn));

        // Confirming the reminder turns the flag back on in both stores.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertTrue(host.settle(() -> onServer("load_news_image_flag"), 3000));
        assertTrue(saved("load_news_image_flag"));
    }

    @Test
    public void notificationSwitchSetsThePushFlagUnlessTheSystemBlocksIt() {
        Journeys.drawerSwitch(host, "Notification").performClick();
        // While the system allows notifications, the switch only turns the push flag off in both
        // stores.
        assertTrue(host.settle(() -> !onServer("push_message_flag"), 3000));
        assertFalse(saved("push_message_flag"));

        // Once the system blocks notifications for the app, the switch must show the
        // enable-notifications message and leave the flag off in both stores.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Journeys.drawerSwitch(host, "Notification").performClick();
        host.settle(1000);
        assertTrue(host.describe(), host.texts().contains(main.getString(R.string.enable_noti_txt)));
        assertFalse(saved("push_message_flag"));
        assertFalse(onServer("push_message_flag"));
    }

    @Test
    public void categoryPreferencesComeFromTheServerAndKeepAFlippedSwitch() throws Exception {
        ListView list = preferences();
        // The expected list comes from the server's answer to turning push on for this user. It is
        // read section by section, each header followed by its categories in the order of the
        // answer.
        JsonObject sent = Journeys.serverJson("http://api.newsfeed.example/dd_api_v1/set_push_message_flag/"
                + DdDataManager.getUser().getUserId() + "/true/");
        List<String> expected = new ArrayList<>();
        String[] headers = {"BREAKING NEWS", "English News", "Hindi News", "Video News"};
        String[] sections = {"breaking_news", "news_preference", "hindi_news_preference", "video_preference"};
        for (int s = 0; s < sections.length; s++) {
            expected.add(headers[s]);
            for (JsonElement c : sent.getAsJsonArray(sections[s])) {
                expected.add(c.getAsJsonObject().get("category").getAsString());
            }
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Headers are list items too, so the comparison covers the four headers as well as the
            // categories.
            shown.add(((NotificationItemModel) list.getItemAtPosition(i)).getCategory());
        }
        assertEquals(expected, shown);
        SwitchCompat sports = categorySwitch(list, "Sports");
        // Sports starts on. After it is flipped and the screen is closed, reopening the list must
        // show it off while Business stays on.
        assertTrue(sports.isChecked());
        sports.performClick();
        host.settle(1000);
        host.current.finish();

        // The category screen was finished, so the main screen is made current again for the
        // drawer to be used from it.
        host.current = main;
        SwitchCompat again = categorySwitch(preferences(), "Sports");
        assertFalse(again.isChecked());
        assertTrue(categorySwitch((ListView) host.current.findViewById(R.id.notification_list), "Business").isChecked());
    }

    /** A server with a single push category: its header and row are listed and follow the master switch. */
    @Test
    public void aSinglePushCategoryFollowsTheMasterSwitch() {
        // Keeping only the breaking news key in the server's notification sections leaves one
        // header and one category, so two rows are expected.
        host.server.settings().getAsJsonObject("notification_sections").keySet().retainAll(Collections.singleton("breaking news"));
        ListView list = preferences();
        assertEquals(2, list.getCount());
        assertTrue(categorySwitch(list, "Breaking").isChecked());
        // The master switch must turn the only category off along with it.
        host.current.findViewById(R.id.all_switch).performClick();
        host.settle(1000);
        assertFalse(categorySwitch(list, "Breaking").isChecked());
    }

    /** The drawer row "Notification": the category list once loaded. */
    private ListView preferences() {
        Journeys.drawerRow(host, "Notification");
        NotificationActivity screen = host.await(NotificationActivity.class, 5000);
        ListView list = screen.findViewById(R.id.notification_list);
        // Waits up to five seconds for the adapter to be set and at least one row to be drawn.
        assertTrue(host.settle(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
        return list;
    }

    private SwitchCompat categorySwitch(ListView list, String category) {
        // Rows are reused, so each position is scrolled into view and the drawn children are
        // searched; the first switch whose text equals the category is returned. Rows without a
        // switch are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            host.settle(200);
            for (int c = 0; c < list.getChildCount(); c++) {
                SwitchCompat toggle = list.getChildAt(c).findViewById(R.id.menu_switch);
                if (toggle != null && toggle.getText().toString().equals(category)) {
                    return toggle;
                }
            }
        }
        // Reached only when no drawn row had that text at any scroll position.
        throw new AssertionError("no category " + category);
    }

    /** Another menu, then the first menu again, through the drawer. */
    private void reopenFirstMenu() {
        Journeys.drawerRow(host, "Videos");
        GenericViewPagerActivity videos = host.await(GenericViewPagerActivity.class, 5000);
        Journeys.drawerRow(host, "News");
        // Waits until a screen other than Videos is current, then settles one more second so
        // anything shown on arrival is up.
        assertTrue(host.settle(() -> host.current != videos, 5000));
        host.settle(1000);
    }

    /** Selects the main screen's tab: its news list, once loaded. */
    private RecyclerView tab(int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        ViewPager pager = main.findViewById(R.id.viewPager);
        host.settle(500);
        RecyclerView list = ((GenericViewPagerActivity.NewsPagerAdapter) pager.getAdapter())
                .getFragmentAtPosition(index).getView().findViewById(R.id.lv_news);
        // The wait's result is ignored, so the list may come back empty after five seconds and is
        // left to the caller's assertions.
        host.settle(() -> list.getChildCount() > 0, 5000);
        return list;
    }

    /** The user as saved on the device (what the next start reads). */
    private static boolean saved(String flag) {
        // Reads the app_user JSON straight from the preferences. A missing user or flag throws
        // instead of giving false.
        String json = Host.app().getSharedPreferences(DdDataManager.PREFS, Context.MODE_PRIVATE).getString("app_user", null);
        return new Gson().fromJson(json, JsonObject.class).get(flag).getAsBoolean();
    }

    private boolean onServer(String flag) {
        // Reads the flag from the server's record for the user id the app has saved.
        String id = DdDataManager.getUser().getUserId();
        return host.server.user(id).get(flag).getAsBoolean();
    }
}
