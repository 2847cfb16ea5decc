/*
 * Checks the notification centre against the server's notifications: the list fills page by page
 * as it is scrolled to its end, each row shows the notification's message, and tapping a row of
 * each type opens its detail screen with the item its link names. The second test delays the
 * notification endpoint and counts the requests the server records, to check that reaching the end
 * again while a page loads asks for it only once.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltavan.activities.AudioDetailActivity;
import com.veltavan.activities.NotificationCenterActivity;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.activities.VideoNewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Job 17: the notification centre and where its notifications lead. */
public class NotificationCenterTest extends HostTest {

    @Test
    public void listsTheServersNotificationsAndOpensEachKind() throws Exception {
        // A limit of 50 fetches the whole list the screen should end up showing.
        List<JsonElement> sent = Journeys.apiJson("/dd_api_v1/get_notifications/?limit=50")
                .getAsJsonArray("objects").asList();
        Journeys.mainScreen(host);
        Journeys.drawerRow(host, "Notifications");
        NotificationCenterActivity center = host.await(NotificationCenterActivity.class, 5000);
        ListView list = center.findViewById(R.id.notification_list);
        // scrolling to the end loads the next page
        assertTrue(host.describe(), host.settle(() -> {
            // Each poll scrolls to the last row, so every loaded page triggers the next until the
            // count matches.
            list.setSelection(list.getCount() - 1);
            return list.getCount() == sent.size();
        }, 10000));
        for (int i = 0; i < sent.size(); i++) {
            // Each row's view is built afresh from the adapter, so rows off screen are checked
            // too.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tvNewsText);
            assertEquals(sent.get(i).getAsJsonObject().get("message").getAsString(), row.getText().toString());
        }

        String text = title(open(center, sent, "Text News", TextNewsDetailActivity.class), "news_title");
        assertTrue(host.describe(), host.texts().contains(text));
        String video = title(open(center, sent, "Video Static", VideoNewsDetailActivity.class), "video_title");
        assertTrue(host.describe(), host.texts().contains(video));
        // The audio item is kept whole so its title can be read after open has registered its
        // stream.
        JsonObject audio = open(center, sent, "Audio Static", AudioDetailActivity.class);
        assertTrue(host.describe(), host.texts().contains(title(audio, "audio_title")));
    }

    @Test
    public void scrollingBackToTheEndWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        int sent = Journeys.apiJson("/dd_api_v1/get_notifications/?limit=50").getAsJsonArray("objects").size();
        Journeys.mainScreen(host);
        Journeys.drawerRow(host, "Notifications");
        ListView list = host.await(NotificationCenterActivity.class, 5000).findViewById(R.id.notification_list);
        // Five rows is the first page the screen loads.
        assertTrue(host.describe(), host.settle(() -> list.getCount() == 5, 5000));
        // Only requests after this count are examined below.
        int before = host.server.records("requests").size();
        host.server.delay("get_notifications", 1500);
        // Three stops of 300 ms each take 900 ms, less than the 1500 ms delay, so the end is
        // reached a second time while the first request is still pending.
        for (int position : new int[]{4, 0, 4}) {
            list.setSelection(position);
            host.settle(300);
        }
        assertTrue(host.describe(), host.settle(() -> list.getCount() == sent, 10000));
        host.settle(2000);
        // Two more seconds with the count unchanged show that no page was added twice.
        assertEquals(sent, list.getCount());
        List<JsonObject> requests = host.server.records("requests");
        List<String> asked = new ArrayList<>();
        for (JsonObject request : requests.subList(before, requests.size())) {
            if (request.get("url").getAsString().contains("get_notifications")) {
                asked.add(request.get("url").getAsString());
            }
        }
        // Exactly one notification request may follow the repeated scroll to the end.
        assertEquals(asked.toString(), 1, asked.size());
    }

    /** Taps the first notification of that type: the item its link names, once its screen has loaded it. */
    private JsonObject open(NotificationCenterActivity center, List<JsonElement> sent, String type,
                            Class<? extends Activity> screen) throws Exception {
        // Each call starts from the centre, since the previous call left a detail screen current.
        host.current = center;
        ListView list = center.findViewById(R.id.notification_list);
        for (int i = 0; i < sent.size(); i++) {
            JsonObject n = sent.get(i).getAsJsonObject();
            if (n.get("type").getAsString().equals(type)) {
                // The link is an API path, fetched directly to know what the detail screen should
                // show.
                JsonObject item = Journeys.apiJson(n.get("link").getAsString());
                // Audio items need their stream registered before the screen prepares it.
                if (item.has("audio_link")) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.get("audio_link").getAsString()),
                            new ShadowMediaPlayer.MediaInfo(60000, 0));
                }
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.await(screen, 5000);
                host.settle(2000);
                return item;
            }
        }
        throw new AssertionError("no " + type + " notification");
    }

    private static String title(JsonObject item, String field) {
        return item.get(field).getAsString();
    }
}
