/*
 * Drives the app's main screen through the host harness to check the text news list. It covers the
 * first page, the next page appended on scroll, and a refresh that puts a newer story above the
 * old ones. It also checks that the first page is written to a file once storage is granted and
 * read back when the app starts offline, and that rows rebound with images turned off show no
 * picture. Each tab's fragment is reached through tab(), and the tests poll conditions with
 * host.settle under a time limit.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.fragments.TextNewsFragment;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Job 3: the text news list (first page, paging, refresh, the offline cache). */
public class TextNewsTest extends HostTest {

    /**
     * Title of the newest story on the first page. Both the paging test and the offline test look
     * for it, so it must match the server's news data.
     */
    static final String FIRST = "Monsoon expected to reach the coast three days early";
    @Test
    public void pagesFollowTheFirstAndRefreshPrependsNewerNews() {
        GenericViewPagerActivity main = Journeys.mainScreen(host);
        RecyclerView list = tab(main, "English").getView().findViewById(R.id.lv_news);
        // The first page is expected to hold five rows, so position 4 below is its last row.
        assertEquals("the first page", 5, list.getAdapter().getItemCount());
        assertTrue(host.texts().contains(FIRST));

        list.scrollToPosition(4);
        // The test expects that scrolling to the last of the five rows fetches the next page,
        // raising the count from 5 to 10.
        assertTrue("the next page is appended", host.settle(() -> list.getAdapter().getItemCount() == 10, 5000));
        // Row 5 is the first row of the second page; the fixed wait lets the list lay it out
        // before its text is read.
        list.scrollToPosition(5);
        host.settle(500);
        assertTrue(host.texts().contains("New rules for online payments from next month"));

        String newer = "Cyclone alert issued for the eastern coast";
        // The story is added to the server's feed only after the list has loaded, so only the
        // refresh can bring it; 10 loaded rows plus this one give the 11 awaited below.
        host.server.publish("get_news_feed", "news_title", newer);
        // Calls the fragment's refresh handler directly instead of performing a swipe gesture.
        tab(main, "English").onRefresh();
        assertTrue(host.settle(() -> list.getAdapter().getItemCount() == 11, 5000));
        list.scrollToPosition(0);
        host.settle(500);
        // The check takes host.texts() to list texts in on-screen order, so the new story must be
        // found and sit before FIRST.
        int top = host.texts().indexOf(newer);
        assertTrue("prepended", top >= 0 && top < host.texts().indexOf(FIRST));
    }

    @Test
    public void firstPageIsCachedOnceStorageIsGrantedAndShownOffline() throws Exception {
        // The cache file is "News" followed by the tab name, under the app's news path. Deleting
        // it first means the exists check below can only pass on a fresh write.
        File cache = new File(Constants.DD_NEWS_PATH, "News" + "English");
        cache.delete();
        Journeys.mainScreen(host);
        assertTrue("written once the storage permission is granted", host.settle(cache::exists, 3000));
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains(FIRST));

        // With the host offline, the restarted app cannot reach the server, and a dialog offering
        // the go-offline choice is awaited.
        host.offline(true);
        host.stop();
        host.launch();
        assertTrue(host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.go_offline_tv).isShown(), 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.go_offline_tv).performClick();
        // Choosing to go offline should reopen the main screen, filled from the cached file and
        // not from the server.
        host.await(GenericViewPagerActivity.class, 5000);
        assertTrue("the cached first page, with no server", host.settle(() -> host.texts().contains(FIRST), 3000));
    }

    /** Images off: a row reused for another story keeps no picture of the one before (plain list, and the list with an AdMob ad). */
    @Test
    public void aReusedRowShowsNoOldPictureOnceImagesAreOff() {
        JsonObject admob = new JsonObject();
        admob.addProperty("ad_engine", "admob");
        // Adds an AdMob native ad entry to the second sub menu of the first main menu before the
        // app loads the menu, so the second tab's list carries an ad.
        host.server.menu().get(0).getAsJsonArray("sub_menu").get(1).getAsJsonObject().getAsJsonArray("native_ad").add(admob);
        GenericViewPagerActivity main = Journeys.mainScreen(host);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab lets its list lay out. pictured then waits until each list's
        // first row shows a picture, so the check below starts from rows that already hold an
        // image.
        List<RecyclerView> lists = Arrays.asList(pictured(main, "English"), pictured(main, "\u0939\u093f\u0902\u0926\u0940"));

        // Turns image loading off through the drawer switch, only after the pictures were shown.
        Journeys.drawerSwitch(host, "Load Images").performClick();
        for (RecyclerView list : lists) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            // Binds row 0's holder to the item at position 1, which is the reuse under test. With
            // images off, the drawee must then hold no image, not keep row 0's picture.
            list.getAdapter().onBindViewHolder(row, 1);
            assertFalse(((SimpleDraweeView) row.itemView.findViewById(R.id.ivNewsImage)).getHierarchy().hasImage());
        }
    }

    /** That tab's news list, once its first row shows its picture. */
    private RecyclerView pictured(GenericViewPagerActivity main, String name) {
        RecyclerView list = tab(main, name).getView().findViewById(R.id.lv_news);
        // Waits up to 8000 for a holder to exist at position 0 and its drawee to have an image;
        // the tab name is the failure message.
        assertTrue(name, host.settle(() -> list.findViewHolderForAdapterPosition(0) != null && ((SimpleDraweeView)
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivNewsImage)).getHierarchy().hasImage(), 8000));
        return list;
    }

    /**
     * Matches by the SubMenuItem in the fragment's arguments, not by tab position, so name must
     * equal getSubMenuName exactly. With no match, the test fails with an AssertionError instead
     * of getting null.
     */
    static TextNewsFragment tab(GenericViewPagerActivity main, String name) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The instanceof test comes first, so the arguments are read and cast only on
            // TextNewsFragment instances.
            if (f instanceof TextNewsFragment
                    && ((SubMenuItem) f.getArguments().get("sub_menu_data")).getSubMenuName().equals(name)) {
                return (TextNewsFragment) f;
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
