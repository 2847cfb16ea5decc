/*
 * Checks the Browsed News screen by reading articles from the main screen's tabs and then opening
 * the history from the drawer. setUp keeps the main screen in main, and history, read and list
 * each act on it, so calls can follow one another in any order. Two tests write the history files
 * under the "SamayNews Browsed" folder of external storage directly, to check how empty contents
 * are shown.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.activities.UserBrowsedActvity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Job 15: the history of browsed news. */
public class HistoryTest extends HostTest {

    private GenericViewPagerActivity main;

    @Before
    public void setUp() {
        main = Journeys.mainScreen(host);
    }

    @Test
    public void browsedNewsListsTheArticleRead() {
        // Row 1 is listed but never opened, so its title must stay out of the history.
        String other = title(list(0), 1);
        String read = read(0, 2);

        history();
        assertTrue(host.describe(), host.texts().contains(read));
        assertFalse(host.describe(), host.texts().contains(other));
    }

    @Test
    public void historyStartsEmptyThenKeepsOneTabPerLanguageAndEachArticleOnce() {
        history();
        assertTrue(host.describe(), host.texts().contains("You have not browsed any news"));

        // read works from the main screen, so it becomes current again after the empty history
        // screen.
        host.current = main;
        String english = read(0, 0);
        // Reading the same article twice must still give one entry, checked by the frequency of 1
        // below.
        read(0, 0);
        String hindi = read(1, 0);
        history();
        ((TabLayout) host.current.findViewById(R.id.tabLayout)).getTabAt(1).select();
        host.settle(1000);
        assertTrue(host.describe(), host.texts().containsAll(Arrays.asList("English", "हिंदी", hindi)));
        assertEquals(host.describe(), 1, Collections.frequency(host.texts(), english));
    }

    @Test
    public void aStoredHistoryWithNoNewsOpensAnEmptyList() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "SamayNews Browsed");
        folder.mkdirs();
        // A file holding an empty JSON array gives the English tab a list with zero items rather
        // than no tab.
        Files.write(new File(folder, "BrowsedEnglish").toPath(), "[]".getBytes());
        history();
        RecyclerView list = host.current.findViewById(R.id.lv_news);
        assertEquals(host.describe(), 0, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyHistoryFileGetsNoTab() throws Exception {
        String read = read(0, 1);
        // a save cut short leaves an empty file beside the article's
        File folder = new File(Environment.getExternalStorageDirectory(), "SamayNews Browsed");
        // createNewFile is true only if no Sports file existed, so the empty file is the only
        // Sports history.
        assertTrue(new File(folder, "BrowsedSports").createNewFile());

        history();
        assertTrue(host.describe(), host.texts().contains(read));
        assertFalse(host.describe(), host.texts().contains("Sports"));
    }

    /** The drawer's Browsed News row, from the main screen. */
    private void history() {
        host.current = main;
        Journeys.drawerRow(host, "Browsed News");
        host.await(UserBrowsedActvity.class, 5000);
        host.settle(1000);
    }

    /** Opens the article at that row of the main screen's tab, lets it load, goes back: its title. */
    private String read(int tab, int position) {
        RecyclerView list = list(tab);
        String title = title(list, position);
        // Clicking the row's item view is how a reader opens it; the three seconds let the article
        // load before going back.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.await(TextNewsDetailActivity.class, 5000);
        host.settle(3000);
        host.current.onBackPressed();
        // Back leaves the article screen, and current is reset so later calls find the main
        // screen's views.
        host.current = main;
        return title;
    }

    /** Selects the main screen's tab: its news list, once loaded. */
    private RecyclerView list(int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        host.settle(500);
        ViewPager pager = main.findViewById(R.id.viewPager);
        RecyclerView list = ((GenericViewPagerActivity.NewsPagerAdapter) pager.getAdapter())
                .getFragmentAtPosition(tab).getView().findViewById(R.id.lv_news);
        // Waiting for more than two rows means positions 0 to 2 have view holders, which read and
        // title use.
        assertTrue(host.describe(), host.settle(() -> list.getChildCount() > 2, 10000));
        return list;
    }

    private static String title(RecyclerView list, int position) {
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNewsText);
        return title.getText().toString();
    }
}
