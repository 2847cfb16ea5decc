/*
 * Launches the app against the fake server and checks the first start and the rules it rests on.
 * Covered cases are what registration sends and over which scheme, the category screen built from
 * the server's menus, the three update kinds, slow registration with and without granted
 * permissions, and offline starts with a broken or missing menu cache. Most tests find dialogs
 * through dialogShowing, which looks only at the latest dialog. The update message is read from
 * the server with the query the app is expected to make, so its text follows the server's data.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.PreferenceListActivity;
import com.veltavan.activities.SplashActivity;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DdDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Host;

/** Job 1: the first start (registration, update check, menu, categories) and the rules it rests on. */
public class StartTest extends HostTest {

    @Test
    public void firstStartRegistersThenCategoriesThenTheFirstMenusNews() {
        host.launch();
        PreferenceListActivity categories = host.await(PreferenceListActivity.class, 15000);

        // The server must hold a user under the id the app saved, with the device fields sent at
        // registration.
        JsonObject stored = host.server.user(DdDataManager.getUser().getUserId());
        assertNotNull("the app keeps the id the server gave", stored);
        assertEquals("Android", stored.get("device_type").getAsString());
        assertEquals(Build.MODEL, stored.get("mobile_model").getAsString());
        assertEquals(AndroidUtils.getAppVersionCode(categories), stored.get("app_version").getAsString());
        // A fresh registration must send the font size mid.
        assertEquals("mid", stored.get("font").getAsString());
        // All recorded requests are joined into one string, so each check below is a substring
        // search for method and URL.
        String requests = host.server.records("requests").toString();
        assertTrue("deep-link bases over TLS", requests.contains("GET https://api.newsportal.example/cache_request/dd_api_v1/get_deep_link_base_url/"));
        assertTrue("registration over TLS", requests.contains("POST https://api.newsportal.example/dd_api_v1/register_user/"));
        assertTrue("push id over TLS", requests.contains("https://api.prabha-news.example/dd_api_v1/user_visit_log/" + DdDataManager.getUser().getUserId() + "/"));

        ListView list = categories.findViewById(R.id.preference_list);
        // The switch count is fixed at twelve, one per menu in the server's answer.
        assertEquals("one switch per server menu", 12, list.getCount());

        categories.findViewById(R.id.submit_preference).performClick();
        host.await(GenericViewPagerActivity.class, 15000);
        // After submitting, the first menu's first news item must show along with the menu and tab
        // titles.
        assertTrue(host.settle(() -> host.texts().contains(TextNewsTest.FIRST), 10000));
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("News", "English", "हिंदी")));
    }

    @Test
    public void forceUpdateBlocksTheStart() throws Exception {
        host.server.setUpdateType("Force update");
        host.launch();
        // The wait result is not asserted; the three extra seconds show that the start stays on
        // the splash screen.
        host.settle(() -> dialogShowing() != null, 15000);
        host.settle(3000);

        assertTrue(host.current instanceof SplashActivity);
        AlertDialog dialog = (AlertDialog) dialogShowing();
        assertTrue(host.texts().contains(updateMessage()));
        // A forced update has no visible negative button, and back must leave the dialog showing.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.onBackPressed();
        host.settle(1000);
        assertNotNull("cannot be cancelled", dialogShowing());
        assertTrue(host.current instanceof SplashActivity);
    }

    /** B1: on API 35 a first start whose registration answers after the splash animation asks for the permissions. */
    @Test
    public void slowRegistrationGoesThroughThePermissionRequest() {
        host.server.delay("register_user", 5000);
        Activity splash = host.launch();
        // Idling the main looper for five seconds plays out the splash animation while
        // registration is still pending, after which a permission request must have been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull("permission asked", shadowOf(splash).getLastRequestedPermission());

        host.await(PreferenceListActivity.class, 20000);
        // The user exists only once the delayed answer arrives, so it is polled for up to 30
        // seconds.
        assertTrue("registered in the end", host.settle(() -> DdDataManager.getUser() != null, 30000));
    }

    /** A start whose registration answers after the splash animation, with the permissions granted earlier. */
    @Test
    public void slowRegistrationWithPermissionsGrantedEarlierStillStarts() {
        // With storage and both location permissions granted beforehand, the slow registration
        // must still reach the categories screen.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        host.server.delay("register_user", 5000);
        host.launch();
        host.await(PreferenceListActivity.class, 20000);
    }

    /** Go offline with a cached menu that is not JSON, or that has a null menu list: the error dialog. */
    @Test
    public void goOfflineWithAnUnusableCachedMenuShowsTheError() {
        Journeys.mainScreen(host);
        host.offline(true);
        // Two cache contents are tried in turn within one offline session: JSON cut off after the
        // objects key, and an object whose objects field is null.
        for (String cached : new String[]{"{\"objects\": [", "{\"objects\": null}"}) {
            // The broken menu replaces the one cached by the earlier start.
            DdDataManager.saveMenuResponse(cached);
            host.launch();
            assertTrue(host.settle(() -> dialogShowing() != null, 15000));
            // Choosing to go offline must read the cache and fail with the something-went-wrong
            // message, which is dismissed before the next case.
            dialogShowing().findViewById(R.id.go_offline_tv).performClick();
            host.settle(1000);
            assertTrue(cached, host.texts().contains(host.current.getString(R.string.something_went_wrong)));
            dialogShowing().findViewById(R.id.ok_tv).performClick();
        }
    }

    @Test
    public void updateKindsDecideTheWayOn() throws Exception {
        // With no update, the start goes straight to the main screen, which is kept for
        // comparison.
        host.server.setUpdateType("No update");
        Activity first = Journeys.mainScreen(host);

        host.server.setUpdateType("Normal update");
        host.launch();
        assertTrue(host.settle(() -> dialogShowing() != null, 15000));
        assertTrue(host.texts().contains(updateMessage()));
        ((AlertDialog) dialogShowing()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity second = host.await(GenericViewPagerActivity.class, 15000);
        assertFalse(first == second);

        host.server.setUpdateType("Force update");
        host.launch();
        assertTrue(host.settle(() -> dialogShowing() != null, 15000));
        // With a forced update the app must still be on the splash screen three seconds after the
        // dialog appears.
        host.settle(3000);
        assertTrue(host.current instanceof SplashActivity);
    }

    @Test
    public void offlineFirstStartWithoutCacheEndsAfterTheDialog() {
        host.offline(true);
        Activity splash = host.launch();
        assertTrue(host.settle(() -> dialogShowing() != null, 15000));
        Dialog dialog = dialogShowing();
        // Without a cached menu the dialog hides the go-offline choice, and ok must finish the
        // splash screen.
        assertEquals(View.GONE, dialog.findViewById(R.id.go_offline_tv).getVisibility());
        dialog.findViewById(R.id.ok_tv).performClick();
        host.settle(1000);
        assertTrue(splash.isFinishing());
        // The menu cache must still be empty, since no menu was ever fetched.
        assertTrue("no menu was cached", DdDataManager.getMenuResponse().isEmpty());
    }

    private static Dialog dialogShowing() {
        // Returns null when no dialog was made or the latest one is hidden; earlier dialogs that
        // are still showing are not looked at.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the release that the server offers to this version. */
    private static String updateMessage() throws Exception {
        // Asks for android releases whose store version is above this build's version code and
        // takes the first object's message; it throws if the server lists none.
        return Journeys.serverJson("http://api.newsportal.example/core_api_v1/get_app_update_details/"
                + "?device_type__iexact=android&playstore_app_version__gt=" + AndroidUtils.getAppVersionCode(Host.app()))
                .getAsJsonArray("objects").get(0).getAsJsonObject().get("message").getAsString();
    }
}
