/*
 * Builds links from Constants.BASE_URL and requires the package manager to resolve each one to
 * exactly one activity. Each link is opened on the test host, and the test waits for the title the
 * fake server holds for that id. LINKS and SCREENS are parallel arrays indexed 0 text, 1 video, 2
 * audio; they give the path segment, feed endpoint, title key and expected screen. The tests cover
 * an app past its first start, a fresh install with all three screens opened before any data,
 * links without an id, and a share tap before the audio arrives.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.veltavan.activities.AudioDetailActivity;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.activities.VideoNewsDetailActivity;
import com.veltavan.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import backend.Host;

/** The links that the app shares, its base + /{text,video,audio}?id=N, open the item's detail screen. */
public class DeepLinkTest extends HostTest {

    /**
     * Each row holds the link's path segment, the feed endpoint used to fetch the item, and the
     * JSON key of its title.
     */
    private static final String[][] LINKS = {
            {"text", "get_news_feed", "news_title"},
            {"video", "get_video_feed", "video_title"},
            {"audio", "get_audio_feed", "audio_title"}};
    private static final Class<?>[] SCREENS = {TextNewsDetailActivity.class, VideoNewsDetailActivity.class,
            AudioDetailActivity.class};

    @Test
    public void linksAfterAFirstStartUseTheCachedBases() throws Exception {
        // Reaching the main screen first completes the first start, so the links then open on an
        // app that already holds its bases.
        Journeys.mainScreen(host);
        int[] ids = {104, 203, 305};
        for (int i = 0; i < 3; i++) {
            String title = title(i, ids[i]);
            host.open(resolve(i, ids[i]));
            assertTrue(host.describe(), host.settle(() -> host.texts().contains(title), 5000));
        }
    }

    @Test
    public void linksOnAFreshInstallFetchTheBasesFirst() throws Exception {
        int[] ids = {110, 207, 311};
        List<String> titles = new ArrayList<>();
        List<Activity> opened = new ArrayList<>();
        // All three screens are opened before any is checked, so their loads overlap on the fresh
        // install. host.current is then set to each screen in turn so that texts() reads that
        // screen.
        for (int i = 0; i < 3; i++) {
            titles.add(title(i, ids[i]));
            opened.add(host.open(resolve(i, ids[i])));
        }
        for (int i = 0; i < 3; i++) {
            String title = titles.get(i);
            host.current = opened.get(i);
            assertTrue(host.describe(), host.settle(() -> host.texts().contains(title), 5000));
        }
    }

    @Test
    public void audioAndVideoLinksWithoutAnIdShowTheErrorDialog() {
        Journeys.mainScreen(host);
        // Starts at 1, so only the video and audio links are checked. The URL has no id query, and
        // the component is set directly instead of being resolved.
        for (int i = 1; i < 3; i++) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.prabha-news.example/" + LINKS[i][0]));
            host.open(view.setComponent(new ComponentName(Host.app(), SCREENS[i].getName())));
            host.settle(1000);
            assertTrue(host.describe(), host.texts().contains(host.current.getString(R.string.something_went_wrong)));
        }
    }

    @Test
    public void shareTappedBeforeTheLinkedAudioArrivesSharesNothing() throws Exception {
        Journeys.shareTargets("com.example.chat");
        Journeys.mainScreen(host);
        String title = title(2, 305);
        // Delays the audio feed 1.5 s so the share tap lands before the item arrives. host.outside
        // keeping its earlier size means no intent left the app.
        host.server.delay("get_audio_feed", 1500);
        int sent = host.outside.size();
        host.open(resolve(2, 305)).findViewById(R.id.share_video_news).performClick();
        assertTrue(host.describe(), host.settle(() -> host.texts().contains(title), 10000));
        assertEquals(host.outside.toString(), sent, host.outside.size());
    }

    /** The VIEW intent of link i for item id, as the system resolves it to one of the app's screens. */
    private Intent resolve(int i, int id) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.BASE_URL + "/" + LINKS[i][0] + "?id=" + id));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = Host.app().getPackageManager().queryIntentActivities(view, 0);
        // Exactly one activity must handle the link, and it must be the screen expected for kind
        // i.
        assertEquals(1, found.size());
        assertEquals(SCREENS[i].getName(), found.get(0).activityInfo.name);
        return view.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
    }

    /** The server's title of that item; for audio the device also learns the length of its file. */
    private String title(int i, int id) throws Exception {
        JsonObject item = Journeys.apiJson("/dd_api_v1/" + LINKS[i][1] + "/" + id + "/");
        // Only audio items carry audio_link. Registering a 60-second media info for that source
        // lets Robolectric's ShadowMediaPlayer prepare it instead of failing. For example,
        // title(2, 305) fetches /dd_api_v1/get_audio_feed/305/ and returns its audio_title.
        if (item.has("audio_link")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.get("audio_link").getAsString()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return item.get(LINKS[i][2]).getAsString();
    }
}
