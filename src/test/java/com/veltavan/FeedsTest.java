/*
 * Opens feed screens from the drawer and compares what they show with the fake server's own
 * answers, fetched beforehand with Journeys.apiJson. The helpers wait for a list's first page
 * (filled), find the fragment that handles a pull (refreshListener), simulate a pull
 * (spinsAfterAPull), collect WebViews depth-first, and read one field from an objects array
 * (text). Server controls (delay, answer and offline) set timing and failures. host.server.records
 * lets a test count the requests actually sent.
 */
package com.veltavan;

import static com.veltavan.Journeys.apiJson;
import static com.veltavan.Journeys.drawerScreen;
import static com.veltavan.Journeys.subMenus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltavan.activities.FullImageActivity;
import com.veltavan.activities.PetitionActivity;
import com.veltavan.activities.TwitterMessagesActivity;
import com.veltavan.activities.WeatherActivity;
import com.veltavan.models.PlainTextSubModel;
import com.veltavan.models.TwitterItem;
import com.veltavan.models.WeatherObjectsModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** Jobs 11-14 (tweets, breaking news, weather, petitions) and the paging and refresh rules of the lists. */
public class FeedsTest extends HostTest {

    @Test
    public void tweetsRowListsTheServersTweetsAndOpensATweetsImage() throws Exception {
        // The first tweet, read straight from the server, is the row the screen must show first.
        JsonObject first = apiJson("/dd_api_v1/get_twitter_feed/?limit=5").getAsJsonArray("objects").get(0).getAsJsonObject();
        assertTrue(drawerScreen(host, "Tweets") instanceof TwitterMessagesActivity);
        ListView list = filled(R.id.twitter_list, 5);
        assertTrue(host.describe(), host.texts().contains(first.get("twitter_text").getAsString()));

        // Tapping the first row's image must open the viewer with that tweet's media_url.
        list.getChildAt(0).findViewById(R.id.twitter_iv).performClick();
        host.await(FullImageActivity.class, 5000);
        assertEquals(first.get("media_url").getAsString(), host.current.getIntent().getStringExtra("image_url"));
    }

    /** Turning the device makes the tweets screen anew: it comes back with its tweets. */
    @Test
    public void tweetsScreenComesBackWhenTheDeviceTurns() throws Exception {
        String first = apiJson("/dd_api_v1/get_twitter_feed/?limit=5").getAsJsonArray("objects").get(0).getAsJsonObject().get("twitter_text").getAsString();
        drawerScreen(host, "Tweets");
        filled(R.id.twitter_list, 5);
        // recreated rebuilds the activity, so filled is called again to find the new list and wait
        // for its rows.
        Journeys.recreated(host);
        assertEquals(first, ((TwitterItem) filled(R.id.twitter_list, 5).getItemAtPosition(0)).getTwitterText());
    }

    @Test
    public void breakingNewsRowListsThePlainTextAndPagingAppendsTheNextPage() throws Exception {
        JsonObject page = apiJson("/dd_api_v1/get_breaking_news/?language__iexact=english&limit=5");
        // The page's next value is a path that apiJson can fetch directly, which gives the rows
        // expected at positions 5 to 9.
        JsonObject next = apiJson(page.get("next").getAsString());
        drawerScreen(host, "Breaking News");
        ListView list = filled(R.id.lv_plain_text, 5);
        assertTrue(host.describe(), host.texts().contains(text(page, 0, "breaking_news_text")));

        // Selecting the last row reaches the list's end and triggers page two. A count of at least
        // 10 means page two was appended after the first five rows, in the server's order.
        list.setSelection(list.getCount() - 1);
        assertTrue(host.settle(() -> list.getCount() >= 10, 10000));
        for (int i = 0; i < 5; i++) {
            assertEquals(text(next, i, "breaking_news_text"), ((PlainTextSubModel) list.getItemAtPosition(5 + i)).getPlainText());
        }
    }

    @Test
    public void weatherRowListsTheServersCitiesAndTemperatures() throws Exception {
        JsonObject page = apiJson("/dd_api_v1/get_weather_feed/?limit=5");
        assertTrue(drawerScreen(host, "Weather") instanceof WeatherActivity);
        filled(R.id.weather_list, 5);
        List<String> texts = host.texts();
        // Only the first three rows are checked; each row's city and temperature must both appear
        // on screen.
        for (int i = 0; i < 3; i++) {
            assertTrue(host.describe(), texts.contains(text(page, i, "city")) && texts.contains(text(page, i, "temperature")));
        }
    }

    @Test
    public void petitionsRowLoadsEachSubMenusPageInItsWebView() throws Exception {
        List<String> urls = new ArrayList<>();
        // The expected URLs, in sub-menu order, must equal the URL each WebView in the pager
        // loaded last, in depth-first order.
        for (JsonElement sub : subMenus("Petitions")) {
            urls.add(sub.getAsJsonObject().get("sub_menu_action_url").getAsString());
        }
        assertTrue(drawerScreen(host, "Petitions") instanceof PetitionActivity);
        host.settle(1000);
        List<String> loaded = new ArrayList<>();
        for (WebView web : webViews(host.current.findViewById(R.id.viewPager), new ArrayList<>())) {
            loaded.add(shadowOf(web).getLastLoadedUrl());
        }
        assertEquals(urls, loaded);
    }

    /** Paging: each list end asks the host + meta.next; the last page (next "") stops it, with no error. */
    @Test
    public void pagingFetchesEveryPageOnceAndStopsAtTheLast() throws Exception {
        // One request with limit=50 gives the full list in the server's order, to compare with
        // what paging collects.
        JsonArray all = apiJson("/dd_api_v1/get_audio_feed/?limit=50").getAsJsonArray("objects");
        drawerScreen(host, "Audio");
        RecyclerView list = host.current.findViewById(R.id.lv_audio_news);
        assertTrue(host.settle(() -> list.getAdapter().getItemCount() > 0, 10000));
        int count;
        // Each pass scrolls to the last row and waits up to 3 s for more rows. The loop ends on a
        // pass that adds nothing; for example, counts of 5, 10, 15 and then 15 stop after the
        // fourth pass.
        do {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            final int shown = count;
            host.settle(() -> list.getAdapter().getItemCount() > shown, 3000);
        } while (list.getAdapter().getItemCount() > count);
        assertEquals(all.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < all.size(); i++) {
            // Each row is scrolled into view first so its view holder exists before its title is
            // read.
            list.scrollToPosition(i);
            host.settle(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(text(all, i, "audio_title"), ((TextView) row.findViewById(R.id.tvNewsText)).getText().toString());
        }
        // No dialog left showing means reaching the last page raised no error.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** S6: a pull-to-refresh that brings nothing newer stops its spinner and leaves the list as it was. */
    @Test
    public void refreshWithNothingNewStopsTheSpinner() throws Exception {
        drawerScreen(host, "Weather");
        ListView list = filled(R.id.weather_list, 5);
        String top = ((WeatherObjectsModel) list.getItemAtPosition(0)).getCity();
        int count = list.getCount();
        View parent = list;
        // Walks up the parent chain until it finds the refresh layout around the list, however
        // deep the list sits.
        while (!(parent instanceof SwipeRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) parent;
        // Calls onRefresh without setting the spinner, so the fragment itself must start it, as
        // asserted next, and stop it when nothing newer arrives.
        refreshListener(list).onRefresh();
        assertTrue(spinner.isRefreshing());
        assertTrue(host.settle(() -> !spinner.isRefreshing(), 5000));
        host.settle(500);
        assertEquals(count, list.getCount());
        assertEquals(top, ((WeatherObjectsModel) list.getItemAtPosition(0)).getCity());
    }

    /** Offline, the audio list offers the retry; a pull that sends nothing (offline, or on an empty list) stops its spinner. */
    @Test
    public void anOfflinePullStopsItsSpinnerAndTheAudioRetryLoads() throws Exception {
        Journeys.mainScreen(host);
        host.offline(true);
        // Offline, the audio screen must show its retry and hide its progress bar.
        View retry = Journeys.rowScreen(host, "Audio").findViewById(R.id.retry_tv);
        assertTrue(host.describe(), host.settle(retry::isShown, 5000));
        assertFalse(host.current.findViewById(R.id.progress_bar).isShown());
        RecyclerView audio = host.current.findViewById(R.id.lv_audio_news);
        assertFalse(spinsAfterAPull(audio));
        host.offline(false);
        // Back online, a pull on the still-empty list must not leave the spinner running either.
        assertFalse(spinsAfterAPull(audio));
        // Retry must then load at least the first page of 5 rows.
        retry.performClick();
        assertTrue(host.describe(), host.settle(() -> audio.getAdapter().getItemCount() >= 5, 10000));

        RecyclerView videos = Journeys.rowScreen(host, "Videos").findViewById(R.id.lvVideo);
        assertTrue(host.describe(), host.settle(() -> videos.getAdapter().getItemCount() >= 5, 10000));
        // Repeats the offline pull on a list that already holds rows, on the videos screen.
        host.offline(true);
        assertFalse(spinsAfterAPull(videos));
    }

    /** On tweets and weather, a pull on the list whose first page failed, or an offline pull, stops its spinner. */
    @Test
    public void aPullOnAnEmptyListOrOfflineStopsItsSpinner() throws Exception {
        Journeys.mainScreen(host);
        String[] feeds = {"get_twitter_feed", "get_weather_feed"};
        int[] lists = {R.id.twitter_list, R.id.weather_list};
        for (int i = 0; i < 2; i++) {
            // The long delay holds back the first page until the screen gives up and shows its
            // retry, leaving the list empty for the pull.
            host.server.delay(feeds[i], 10000);
            View retry = Journeys.rowScreen(host, i == 0 ? "Tweets" : "Weather").findViewById(R.id.retry_tv);
            assertTrue(host.describe(), host.settle(retry::isShown, 60000));
            assertFalse(spinsAfterAPull(host.current.findViewById(lists[i])));
            // Clears the delay before retrying so the page loads. An offline pull is then tried on
            // the filled list, and the host goes back online before the next feed.
            host.server.delay(feeds[i], 0);
            retry.performClick();
            ListView list = filled(lists[i], 5);
            host.offline(true);
            assertFalse(spinsAfterAPull(list));
            host.offline(false);
        }
    }

    /** Reaching the weather list's end again before the next page arrives asks for that page once. */
    @Test
    public void weatherListEndReachedTwiceFetchesTheNextPageOnce() throws Exception {
        host.server.delay("get_weather_feed", 1500);
        drawerScreen(host, "Weather");
        ListView list = filled(R.id.weather_list, 5);
        // Rows 4, 0, 4 reach the end, leave it, and reach it again while page two, delayed 1.5 s,
        // is still in flight.
        for (int row : new int[]{4, 0, 4}) {
            list.setSelection(row);
            host.settle(100);
        }
        host.settle(5000);
        // After five rows at limit 5, page two is requested with offset 5; exactly one recorded
        // request may contain that URL.
        String page = "get_weather_feed/?limit=5&offset=5";
        assertEquals(1, host.server.records("requests").stream().filter(r -> r.get("url").getAsString().contains(page)).count());
    }

    /** A weather answer that carries the server's error shows the failure with its retry, not a blank list. */
    @Test
    public void aWeatherAnswerWithAnErrorOffersTheRetry() throws Exception {
        // The feed answers with a JSON body holding only an error key, which the screen must treat
        // as a failure.
        host.server.answer("get_weather_feed", "{\"error\": \"error\"}");
        drawerScreen(host, "Weather");
        assertTrue(host.describe(), host.settle(() -> host.current.findViewById(R.id.retry_tv).isShown(), 10000));
        assertTrue(host.describe(), host.texts().contains(host.current.getString(R.string.please_check_internet)));
    }

    /** Pulls the list as a person does (its spinner starts, its owner's onRefresh runs): whether it spins a second later. */
    private boolean spinsAfterAPull(View list) {
        // The list's direct parent must be the refresh layout. Setting refreshing first copies
        // what the layout does on a real pull, and the result is whether it still spins after 1 s.
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) list.getParent();
        spinner.setRefreshing(true);
        refreshListener(list).onRefresh();
        host.settle(1000);
        return spinner.isRefreshing();
    }

    /** The current screen's list of that id, once it holds the server's first page. */
    private ListView filled(int id, int size) {
        ListView list = host.current.findViewById(id);
        assertTrue(host.describe(), host.settle(() -> list.getCount() >= size, 10000));
        // The extra half second lets the rows render after the count is reached, so texts() can
        // see them.
        host.settle(500);
        return list;
    }

    /** What the list's refresh layout calls when pulled: the onRefresh of the fragment that owns the list. */
    private SwipeRefreshLayout.OnRefreshListener refreshListener(View list) {
        // Fragments are matched by identity: the fragment's own view must contain this exact list,
        // so a fragment with another list of the same id is skipped.
        for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof SwipeRefreshLayout.OnRefreshListener && f.getView() != null
                    && f.getView().findViewById(list.getId()) == list) {
                return (SwipeRefreshLayout.OnRefreshListener) f;
            }
        }
        throw new AssertionError("no list fragment");
    }

    /**
     * Appends every WebView under view to found, depth-first in child order, and returns found for
     * chaining.
     */
    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Reads item i's field from the page's objects array; for example, text(page, 0, "city") is
     * the first city.
     */
    private static String text(JsonObject page, int i, String key) {
        return text(page.getAsJsonArray("objects"), i, key);
    }

    private static String text(JsonArray items, int i, String key) {
        return items.get(i).getAsJsonObject().get(key).getAsString();
    }
}
