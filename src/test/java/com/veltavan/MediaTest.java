/*
 * Checks the media screens: the video list and detail, audio bulletins played through MediaPlayer,
 * and the live TV screen opened from the logo. Robolectric's ShadowMediaPlayer needs media info
 * registered for a data source before the app prepares it, so tests call addMediaInfo with a
 * duration and a preparation delay first. players() installs a create listener that collects each
 * player made afterwards, and the last one collected is taken as the app's. Expected titles and
 * links come from the server through Journeys.apiJson and are compared with the screen texts.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavan.activities.AudioDetailActivity;
import com.veltavan.activities.FullDescriptionActivity;
import com.veltavan.activities.LiveTvActivity;
import com.veltavan.activities.VideoNewsDetailActivity;
import com.veltavan.activities.YoutubePlayerActivity;
import com.veltavan.fragments.LiveTvFragment;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;


/** Jobs 8-10: the video list and player, audio news, live TV and live audio. */
public class MediaTest extends HostTest {

    @Test
    public void videoRowShowsTheServersVideosAndPlaysTheTappedOne() throws Exception {
        // The limit of 5 asks for the first page the app's list is expected to show.
        JsonArray videos = Journeys.apiJson("/dd_api_v1/get_video_feed/?limit=5").getAsJsonArray("objects");
        JsonObject first = videos.get(0).getAsJsonObject();
        RecyclerView grid = listOf(drawerScreen("Videos"), R.id.lvVideo, videos.size());
        assertTrue(host.describe(), host.texts().contains(first.get("video_title").getAsString()));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.await(VideoNewsDetailActivity.class, 5000);
        host.settle(2000);
        String link = first.get("video_link").getAsString();
        assertTrue(host.describe(), host.texts().contains(first.get("video_title").getAsString()));
        // The video id shown is the part of the link after "v=": a link ending "watch?v=abc" gives
        // "Video: abc".
        assertTrue(host.describe(), host.texts().contains("Video: " + link.substring(link.indexOf("v=") + 2)));
        // Opening the video makes the app report a view whose video_id is the tapped item's id.
        assertEquals(first.get("id").getAsInt(), host.server.records("views").get(0).get("video_id").getAsInt());

        host.current.findViewById(R.id.read_more_tv).performClick();
        host.await(FullDescriptionActivity.class, 5000);
        assertTrue(host.describe(), host.texts().contains(first.get("full_desc").getAsString()));
    }

    @Test
    public void audioRowPlaysTheTappedBulletinsAudioLink() throws Exception {
        JsonObject first = Journeys.apiJson("/dd_api_v1/get_audio_feed/?limit=5").getAsJsonArray("objects").get(0).getAsJsonObject();
        String link = first.get("audio_link").getAsString();
        // MediaInfo(60000, 0) gives a one-minute stream that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Collecting starts before the screen opens, so the audio screen's player is caught.
        List<MediaPlayer> players = players();
        RecyclerView list = listOf(drawerScreen("Audio"), R.id.lv_audio_news, 5);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.await(AudioDetailActivity.class, 5000);
        host.settle(1000);
        assertTrue(host.describe(), host.texts().contains(first.get("audio_title").getAsString()));
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(link), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        ((MediaController.MediaPlayerControl) host.current).start();
        assertTrue(((MediaController.MediaPlayerControl) host.current).isPlaying());
    }

    @Test
    public void aSlowBulletinLeavesTheAudioScreenFreeAndItsKeysWorkTheController() throws Exception {
        String link = Journeys.apiJson("/dd_api_v1/get_audio_feed/?limit=5").getAsJsonArray("objects").get(0)
                .getAsJsonObject().get("audio_link").getAsString();
        // A 3000 ms preparation delay makes the stream still be preparing when the screen appears.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 3000));
        List<MediaPlayer> players = players();
        RecyclerView list = listOf(drawerScreen("Audio"), R.id.lv_audio_news, 5);

        long tapped = SystemClock.uptimeMillis();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.await(AudioDetailActivity.class, 5000);
        // the screen is up while the stream still prepares
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        // Four seconds is past the three-second delay, so preparation has completed.
        host.settle(4000);
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());

        // the headset's play key, pressed and released, plays and leaves the screen open
        MediaController controller = controller();
        // A full press is a down then an up event; the controller must play and not treat the key
        // as leaving the screen.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(((MediaController.MediaPlayerControl) host.current).isPlaying());
        assertFalse(host.current.isFinishing());

        // turning the device makes the screen anew; the old screen's player is released
        host.current.recreate();
        host.settle(500);
        // END is the shadow's state after release, so recreating the screen frees the old player.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void logoOpensLiveTvWhoseTabsPlayTheServersStreams() throws Exception {
        // Index 0 is the video stream and index 1 the radio stream of the live menu.
        String stream = liveUrl(0);
        String radio = liveUrl(1);
        // A one-hour radio stream with a 200 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radio), new ShadowMediaPlayer.MediaInfo(3600000, 200));
        List<MediaPlayer> players = players();
        ShadowVideoView video = liveTv();
        assertEquals(stream, video.getVideoURIString());
        // The video view does not prepare by itself, so onPrepared is called directly to make it
        // start.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ((ViewPager) host.current.findViewById(R.id.viewPager)).setCurrentItem(1);
        host.settle(1000);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(radio), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aStreamThatCannotPlayFallsBackToTheYoutubePlayer() throws Exception {
        String stream = liveUrl(0);
        // An unknown playback error on the first tab's stream must open YoutubePlayerActivity with
        // that stream.
        liveTv().getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.await(YoutubePlayerActivity.class, 5000);
        assertEquals(stream, host.current.getIntent().getStringExtra("dd_fallback_link"));
        assertTrue(host.describe(), host.texts().contains("Video: " + stream));
    }

    /** A live menu with a tab of another kind and more tabs than the pager keeps: that tab is blank, and a page swiped far off and back still pauses when left. */
    @Test
    public void liveTabsOfAnotherKindAndPagesSwipedBackWork() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(liveUrl(1)), new ShadowMediaPlayer.MediaInfo(3600000, 200));
        // The server's menu is changed before the app loads it: three copies of the first tab are
        // appended, one with a different action.
        for (JsonObject menu : host.server.menu()) {
            if (menu.get("menu_name").getAsString().equals("Live TV")) {
                JsonArray tabs = menu.getAsJsonArray("sub_menu");
                for (String action : new String[]{"Video Static", "Video Live", "Video Live"}) {
                    JsonObject tab = tabs.get(0).getAsJsonObject().deepCopy();
                    // The order is taken before each add, so the copies get successive numbers
                    // after the existing tabs.
                    tab.addProperty("order", tabs.size() + 1);
                    tab.addProperty("sub_menu_action", action);
                    tabs.add(tab);
                }
            }
        }
        liveTv();
        ViewPager pager = host.current.findViewById(R.id.viewPager);
        // Every appended copy must get a page, the Video Static one included.
        assertEquals(5, pager.getAdapter().getCount());
        // Jumping to the last page and back makes page 0's fragment be made anew, which is the
        // page then checked.
        pager.setCurrentItem(4);
        host.settle(1000);
        pager.setCurrentItem(0);
        host.settle(1000);
        ShadowVideoView video = null;
        // The fragment with position 0 in its arguments is the one now shown, so its video view is
        // the one tested.
        for (Fragment page : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (page instanceof LiveTvFragment && page.getArguments().getInt("position") == 0) {
                video = shadowOf((VideoView) page.getView().findViewById(R.id.live_video_view));
            }
        }
        // The new page's video is started as before, then leaving it must pause it.
        video.getOnPreparedListener().onPrepared(null);
        pager.setCurrentItem(1);
        host.settle(1000);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    /** The main screen's logo: the live TV screen, and the video view of its first tab. */
    private ShadowVideoView liveTv() {
        Journeys.mainScreen(host);
        host.current.findViewById(R.id.logo).performClick();
        host.await(LiveTvActivity.class, 5000);
        host.settle(1000);
        return shadowOf((VideoView) host.current.findViewById(R.id.live_video_view));
    }

    /** The action URL of the live menu's (order 11, which the logo opens) sub-menu at that index. */
    private static String liveUrl(int index) throws Exception {
        return Journeys.subMenus("Live TV").get(index).getAsJsonObject().get("sub_menu_action_url").getAsString();
    }

    /** The media controller shown in its own window over the current screen. */
    private MediaController controller() {
        // The controller sits in its own window, so the window manager's views are searched rather
        // than the activity's.
        ShadowWindowManagerImpl windows = Shadow.extract(host.current.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            MediaController found = find(root);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no media controller");
    }

    /**
     * Depth-first search; the first MediaController found is returned, and null if none is in the
     * tree.
     */
    private static MediaController find(View view) {
        if (view instanceof MediaController) {
            return (MediaController) view;
        }
        // The instanceof test in the loop condition stops at views that have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MediaController found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The media players the app creates from now on. */
    private static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is replaced on each call, so only the list from the latest call keeps
        // growing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    private Activity drawerScreen(String label) {
        return Journeys.drawerScreen(host, label);
    }

    /** The screen's list of that id, once it holds the server's first page. */
    RecyclerView listOf(Activity screen, int id, int size) {
        RecyclerView list = screen.findViewById(id);
        // At least size items means the first page is in; the extra half second lets its rows be
        // laid out.
        assertTrue(host.describe(), host.settle(() -> list.getAdapter().getItemCount() >= size, 10000));
        host.settle(500);
        return list;
    }
}
