/*
 * Checks the search screen opened from the main screen's search icon. A typed query goes to each
 * content feed's search endpoint, and each of the five tabs either lists the server's matches,
 * shows the server's blank message when there are none, or offers retry when offline or failing.
 * Expected results are read back from the fake server through the same search URLs, so assertions
 * follow the server's data rather than fixed counts. Every test calls openSearch first, which sets
 * the screen field; query and page then work on that screen, and page settles the tab before its
 * view is read.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltavan.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

import backend.Host;

/** Job 16: search from the toolbar, one tab per kind of content. */
public class SearchTest extends HostTest {

    /**
     * Base for the feed search URLs that matches builds, for example HOST + get_news_feed +
     * /search/?q=heat&limit=20.
     */
    private static final String HOST = "http://api.newsportal.example/dd_api_v1/";
    /** Tab order of the server's search details, and the field each tab's rows show. */
    private static final String[][] TABS = {{"get_news_feed", "news_title"}, {"get_video_feed", "video_title"},
            {"get_audio_feed", "audio_title"}, {"get_twitter_feed", "twitter_text"}, {"get_weather_feed", "city"}};

    /**
     * Set by openSearch. query and page read their views from it, so calling them before
     * openSearch fails on a null reference.
     */
    private SearchActivity search;

    @Test
    public void eachTabListsTheServersMatchesOfTheQuery() throws Exception {
        openSearch();
        query("heat");
        for (int tab = 0; tab < TABS.length; tab++) {
            View page = page(tab);
            // For tab 0 this fetches get_news_feed's matches for heat. The page must contain the
            // first match's news_title and have as many rows as there are matches.
            List<JsonElement> hits = matches(TABS[tab][0], "heat");
            String first = hits.get(0).getAsJsonObject().get(TABS[tab][1]).getAsString();
            List<String> texts = Host.texts(page);
            assertTrue(tab + " " + texts, texts.stream().anyMatch(t -> t.contains(first)));
            // The row count is compared with the whole match list the server returns at limit 20.
            assertEquals(tab + " " + texts, hits.size(), rows(page));
        }
    }

    @Test
    public void anEmptyQueryFetchesNothingAndANoMatchShowsEachTabsBlankMessage() throws Exception {
        openSearch();
        query("");
        // Only the first three tabs are checked for an empty query.
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(TABS[tab][0], 0, rows(page(tab)));
        }
        // No recorded request may contain /search/, so an empty query must not be sent at all.
        assertFalse(host.server.records("requests").toString().contains("/search/"));

        query("zzqx");
        // Each tab's blank message comes from the core search details, whose objects are read in
        // the same order as TABS, so index tab picks that tab's message.
        List<JsonElement> details = Journeys.apiJson("/core_api_v1/get_search_details/")
                .getAsJsonArray("objects").asList();
        for (int tab = 0; tab < TABS.length; tab++) {
            String blank = details.get(tab).getAsJsonObject().get("message_when_blank").getAsString();
            assertEquals(TABS[tab][0], blank, ((TextView) page(tab).findViewById(R.id.no_content)).getText().toString());
        }
    }

    @Test
    public void aSearchStartedOfflineOrFailingOffersRetry() throws Exception {
        openSearch();
        // Going offline before the query must make the news page show the check-internet message
        // with retry. The click after going back online must fetch the same query again.
        host.offline(true);
        query("heat");
        View news = page(0);
        assertRetryShown(news);
        host.offline(false);
        news.findViewById(R.id.retry_tv).performClick();
        host.settle(2000);
        assertEquals(matches("get_news_feed", "heat").size(), rows(news));

        // With the server stopped, requests fail instead of finding the device offline, and both
        // of the first two tabs must still offer retry.
        host.server.stop();
        query("rain");
        assertRetryShown(page(0));
        assertRetryShown(page(1));
    }

    @Test
    public void aQueryWithAnAmpersandReachesTheServerAsTyped() throws Exception {
        openSearch();
        String typed = "Markets & record";
        query(typed);
        // Only the first four tabs are checked here; the weather tab's handling of an ampersand is
        // checked in its own test.
        for (int tab : new int[] {0, 1, 2, 3}) {
            View page = page(tab);
            // The expected matches are fetched with the query URL-encoded as Markets+%26+record,
            // since a raw ampersand would split the q parameter. The row count must equal that
            // answer's size.
            assertEquals(TABS[tab][0], matches(TABS[tab][0], URLEncoder.encode(typed, "UTF-8")).size(), rows(page));
            // The no-content view must also be visible on each of these tabs.
            assertTrue(TABS[tab][0], ((TextView) page.findViewById(R.id.no_content)).isShown());
        }
    }

    @Test
    public void tweetPagingGoesOnAfterAFailedPage() throws Exception {
        openSearch();
        query("the");
        View page = page(3);
        ListView list = page.findViewById(R.id.twitter_list);
        // The first page of tweets for this query holds five rows, so selecting the fifth reaches
        // the end of the list.
        assertEquals(5, rows(page));
        // A nine-second delay on the tweet feed makes the next page fail. The app reports this
        // with a dialog, which the test waits up to 40 seconds for and then dismisses.
        host.server.delay("get_twitter_feed", 9000);
        list.setSelection(4);
        assertTrue(host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 40000));
        ShadowDialog.getLatestDialog().dismiss();
        host.server.delay("get_twitter_feed", 0);
        // Scrolling back to the top and down again must load the next page once more, and the list
        // must then hold every match.
        list.setSelection(0);
        host.settle(500);
        list.setSelection(4);
        int hits = matches("get_twitter_feed", "the").size();
        assertTrue(host.settle(() -> rows(page) == hits, 5000));
    }

    private void assertRetryShown(View page) {
        // Both the check-internet text and the retry control must be visible on the page.
        assertEquals(host.current.getString(R.string.please_check_internet),
                ((TextView) page.findViewById(R.id.no_content)).getText().toString());
        assertTrue(page.findViewById(R.id.retry_tv).isShown());
    }

    /** The weather tab: its retry asks for the typed query again, a query reaches the server as typed, and it has no pull. */
    @Test
    public void theWeatherTabSendsTheTypedQueryOnRetryToo() throws Exception {
        openSearch();
        // A ten-second delay makes the weather search fail until retry shows. The page's swipe
        // refresh must be disabled.
        host.server.delay("get_weather_feed", 10000);
        query("heat");
        View page = page(4);
        assertTrue(host.settle(() -> page.findViewById(R.id.retry_tv).isShown(), 60000));
        assertFalse(page.findViewById(R.id.swipeRefreshLayout).isEnabled());
        host.server.delay("get_weather_feed", 0);
        page.findViewById(R.id.retry_tv).performClick();
        // After the retry, the first matching city for heat must appear, which requires the retry
        // to send the typed query again.
        String city = matches(TABS[4][0], "heat").get(0).getAsJsonObject().get(TABS[4][1]).getAsString();
        assertTrue(host.settle(() -> Host.texts(page).contains(city), 5000));

        query("hot & humid");
        page(4);
        // The last matching request wins. The text after the first space of a record's url is
        // kept, and the q parameter is read from it.
        String sent = "";
        for (JsonObject request : host.server.records("requests")) {
            String url = request.get("url").getAsString();
            sent = url.contains("/get_weather_feed/search/?q=hot") ? url.substring(url.indexOf(' ') + 1) : sent;
        }
        // Parsing the q parameter must give back hot & humid exactly, so the ampersand must have
        // been encoded rather than splitting the query.
        assertEquals(sent, "hot & humid", Uri.parse(sent).getQueryParameter("q"));
    }

    private void openSearch() {
        Journeys.mainScreen(host).findViewById(R.id.search_iv).performClick();
        search = host.await(SearchActivity.class, 5000);
        ViewPager pager = search.findViewById(R.id.viewPager);
        // The pager's adapter is filled only once the search details arrive; waiting for all five
        // pages keeps the later tab indexes valid.
        assertTrue(host.settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == TABS.length, 10000));
    }

    /** Types the query and presses the keyboard's search action. */
    private void query(String text) {
        EditText field = search.findViewById(R.id.search_tv);
        field.setText(text);
        // Firing the search action on the field runs the activity's editor handling as the
        // keyboard would, and the settle gives the requests one second.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle(1000);
    }

    /** Selects the tab and waits for its page to settle: the page's view. */
    private View page(int tab) {
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        // The fragment is read from the adapter after the settle so that its view has been
        // created.
        tabs.getTabAt(tab).select();
        host.settle(2500);
        ViewPager pager = search.findViewById(R.id.viewPager);
        return ((SearchActivity.SearchPagerAdapter) pager.getAdapter()).getFragmentAtPosition(tab).getView();
    }

    /** The number of rows in the page's list. */
    private static int rows(View view) {
        // Searches depth first: the first RecyclerView or AdapterView found gives the count, and
        // -1 means the tree holds neither.
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof AdapterView) {
            return ((AdapterView<?>) view).getCount();
        }
        // Views that are not groups skip the loop. A child returning -1 lets the search move on to
        // the next sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int rows = rows(((ViewGroup) view).getChildAt(i));
            if (rows >= 0) {
                return rows;
            }
        }
        return -1;
    }

    private static List<JsonElement> matches(String feed, String q) throws Exception {
        // The query is inserted as given, so callers pass it already encoded when it holds
        // reserved characters.
        JsonObject answer = Journeys.serverJson(HOST + feed + "/search/?q=" + q + "&limit=20");
        return answer.getAsJsonArray("objects").asList();
    }
}
