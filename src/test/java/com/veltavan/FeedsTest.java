package com.veltavan;

import static com.veltavan.Journeys.apiJson;
import static com.veltavan.Journeys.drawerScreen;
import static com.veltavan.Journeys.subMenus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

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
        JsonObject first = apiJson("/dd_api_v1/get_twitter_feed/?limit=5").getAsJsonArray("objects").get(0).getAsJsonObject();
        assertTrue(drawerScreen(host, "Tweets") instanceof TwitterMessagesActivity);
        ListView list = filled(R.id.twitter_list, 5);
        assertTrue(host.describe(), host.texts().contains(first.get("twitter_text").getAsString()));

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
        host.current.recreate();
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (screen instanceof TwitterMessagesActivity) {
                host.current = screen;
            }
        }
        assertEquals(first, ((TwitterItem) filled(R.id.twitter_list, 5).getItemAtPosition(0)).getTwitterText());
    }

    @Test
    public void breakingNewsRowListsThePlainTextAndPagingAppendsTheNextPage() throws Exception {
        JsonObject page = apiJson("/dd_api_v1/get_breaking_news/?language__iexact=english&limit=5");
        JsonObject next = apiJson(page.get("next").getAsString());
        drawerScreen(host, "Breaking News");
        ListView list = filled(R.id.lv_plain_text, 5);
        assertTrue(host.describe(), host.texts().contains(text(page, 0, "breaking_news_text")));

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
        for (int i = 0; i < 3; i++) {
            assertTrue(host.describe(), texts.contains(text(page, i, "city")) && texts.contains(text(page, i, "temperature")));
        }
    }

    @Test
    public void petitionsRowLoadsEachSubMenusPageInItsWebView() throws Exception {
        List<String> urls = new ArrayList<>();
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
        JsonArray all = apiJson("/dd_api_v1/get_audio_feed/?limit=50").getAsJsonArray("objects");
        drawerScreen(host, "Audio");
        RecyclerView list = host.current.findViewById(R.id.lv_audio_news);
        assertTrue(host.settle(() -> list.getAdapter().getItemCount() > 0, 10000));
        int count;
        do {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            final int shown = count;
            host.settle(() -> list.getAdapter().getItemCount() > shown, 3000);
        } while (list.getAdapter().getItemCount() > count);
        assertEquals(all.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < all.size(); i++) {
            list.scrollToPosition(i);
            host.settle(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(text(all, i, "audio_title"), ((TextView) row.findViewById(R.id.tvNewsText)).getText().toString());
        }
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
        while (!(parent instanceof SwipeRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) parent;
        refreshListener(list).onRefresh();
        assertTrue(spinner.isRefreshing());
        assertTrue(host.settle(() -> !spinner.isRefreshing(), 5000));
        host.settle(500);
        assertEquals(count, list.getCount());
        assertEquals(top, ((WeatherObjectsModel) list.getItemAtPosition(0)).getCity());
    }

    /** The current screen's list of that id, once it holds the server's first page. */
    private ListView filled(int id, int size) {
        ListView list = host.current.findViewById(id);
        assertTrue(host.describe(), host.settle(() -> list.getCount() >= size, 10000));
        host.settle(500);
        return list;
    }

    /** What the list's refresh layout calls when pulled: the onRefresh of the fragment that owns the list. */
    private SwipeRefreshLayout.OnRefreshListener refreshListener(View list) {
        for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof SwipeRefreshLayout.OnRefreshListener && f.getView() != null
                    && f.getView().findViewById(list.getId()) == list) {
                return (SwipeRefreshLayout.OnRefreshListener) f;
            }
        }
        throw new AssertionError("no list fragment");
    }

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

    private static String text(JsonObject page, int i, String key) {
        return text(page.getAsJsonArray("objects"), i, key);
    }

    private static String text(JsonArray items, int i, String key) {
        return items.get(i).getAsJsonObject().get(key).getAsString();
    }
}
