/*
 * Drives the app through a fake server to check push handling. On the first start, the device's
 * push id is sent in a visit record. A share push posts a single notification, and opening its
 * intent leads through the start screens to a share chooser. The push helper feeds the message
 * straight to the push service and returns the intent a tap on the notification would start, which
 * each test then opens through the host. The share helper waits for a new share dialog and picks
 * the chat target. Share targets are set up before the push is opened so the chooser has entries
 * to pick.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veltavan.Gcm.PushListenerService;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.PreferenceListActivity;
import com.veltavan.activities.SplashActivity;
import com.veltavan.activities.WeatherActivity;
import com.veltavan.utils.DdDataManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Host;

/** Push registration on the first start, and a push message that opens the app's share list. */
public class PushTest extends HostTest {

    @Test
    public void firstStartRegistersThePushTokenWithTheServer() throws Exception {
        host.launch();
        host.await(PreferenceListActivity.class, 15000);
        // The visit record may reach the server after the categories screen appears, so the test
        // polls the server's records for up to five seconds rather than reading them at once.
        assertTrue(host.settle(() -> !host.server.records("visits").isEmpty(), 5000));
        JsonObject visit = host.server.records("visits").get(0);
        // The saved user is a JSON string in the app's preferences. With the empty object as
        // default, getString throws on a missing push_id instead of passing.
        JSONObject saved = new JSONObject(Host.app().getSharedPreferences(DdDataManager.PREFS, Context.MODE_PRIVATE)
                .getString("app_user", "{}"));
        assertFalse(saved.getString("push_id").isEmpty());
        // Both the push id and the user id must match what the server recorded, which ties the
        // visit to this device's registration.
        assertEquals(saved.getString("push_id"), visit.get("push_id").getAsString());
        assertEquals(saved.getString("user_id"), visit.get("user").getAsString());
    }

    @Test
    public void pushShareOpensTheShareListOnAFirstStartAndLater() throws Exception {
        Journeys.shareTargets("com.example.mail", "com.example.chat");
        // This push arrives before the app has ever started, so the unread count is 1 and opening
        // it goes through the category screen first.
        host.open(push("Text News", "/dd_api_v1/get_news_feed/103/", 1));
        host.await(PreferenceListActivity.class, 15000);
        // Submitting the default categories lets the start go on to the main pager, where the
        // chooser for the pushed item is expected.
        host.current.findViewById(R.id.submit_preference).performClick();
        host.await(GenericViewPagerActivity.class, 15000);
        JsonObject news = Journeys.serverJson("http://api.dailyherald.example/dd_api_v1/get_news_feed/103/");
        String text = share(null).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with a share link built from the id in the target link (103 from
        // get_news_feed/103/) and the type text. A blank line follows, then the news title the
        // server returns for that feed.
        assertTrue(text, text.startsWith("http://api.dailyherald.example/share/?id=103&type=text\n\n"
                + news.get("news_title").getAsString()));

        // The first chooser is kept so the second share call waits for a different dialog instead
        // of matching this one.
        Dialog first = ShadowDialog.getLatestDialog();
        // With the app already running, this push counts as the second unread message and opens
        // the pager without the category screen.
        host.open(push("Video Static", "/dd_api_v1/get_video_feed/202/", 2));
        host.await(GenericViewPagerActivity.class, 15000);
        JsonObject video = Journeys.serverJson("http://api.dailyherald.example/dd_api_v1/get_video_feed/202/");
        text = share(first).getStringExtra(Intent.EXTRA_TEXT);
        // For a video, the text after the blank line is the feed's short description rather than a
        // title.
        assertTrue(text, text.startsWith("http://api.dailyherald.example/share/?id=202&type=video\n\n"
                + video.get("short_desc").getAsString()));
    }

    @Test
    public void pushShareOpensTheShareListOnAWeatherFirstScreen() throws Exception {
        Journeys.shareTargets("com.example.mail", "com.example.chat");
        host.open(push("Video Static", "/dd_api_v1/get_video_feed/202/", 1));
        PreferenceListActivity categories = host.await(PreferenceListActivity.class, 15000);
        ListView list = categories.findViewById(R.id.preference_list);
        // every category before Weather off
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built straight from the adapter, so switches in rows not yet on screen
            // are reached too. The loop stops at Weather, leaving it and every later row on, and
            // the test then expects the weather screen to open.
            CompoundButton toggle = list.getAdapter().getView(i, null, list).findViewById(R.id.prefer_switch);
            if (toggle.getText().toString().equals("Weather")) {
                break;
            }
            toggle.performClick();
        }
        categories.findViewById(R.id.submit_preference).performClick();
        host.await(WeatherActivity.class, 15000);
        // The chooser must appear over the weather screen as well; only the link and the blank
        // line are checked here.
        String text = share(null).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("http://api.dailyherald.example/share/?id=202&type=video\n\n"));
    }

    /** Hands the push service a share message; the intent of the one notification, counting the unread messages. */
    private Intent push(String type, String link, int unread) {
        // The bundle carries what the service reads: a title and message for the notification, the
        // target type and link to open, a share title, and the share flag set to the string true.
        Bundle data = new Bundle();
        data.putString("title", "Daily News");
        data.putString("message", "Share: " + link);
        data.putString("target_type", type);
        data.putString("target_link", link);
        data.putString("share_title", "Share " + link);
        data.putString("share", "true");
        // Robolectric builds and creates the service, and its message handler is then called
        // directly with a made-up sender.
        Robolectric.buildService(PushListenerService.class).create().get().onMessageReceived("sender", data);

        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must exist after each call, so a second push has to replace the
        // earlier one. Its number must equal the unread count passed in.
        assertEquals(1, posted.size());
        assertEquals(unread, posted.get(0).number);
        // The saved intent of the pending intent is what a tap would start. It must target the
        // splash screen and carry the share flag and both targets.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("from_share_push_noti", false));
        assertEquals(type, opens.getStringExtra("target_type"));
        assertEquals(link, opens.getStringExtra("target_link"));
        return opens;
    }

    /** Waits for a share list other than the one before, and picks the chat app in it. */
    private Intent share(Dialog before) {
        // Polls for up to ten seconds for a showing AlertDialog that is not the one passed in;
        // with null, any showing alert dialog counts. The host's description serves as the failure
        // message.
        assertTrue(host.describe(), host.settle(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Intent sent = Journeys.pickShareTarget(host, "com.example.chat");
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        return sent;
    }
}
