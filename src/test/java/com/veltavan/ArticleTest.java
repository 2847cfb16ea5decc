/*
 * Drives the article detail screen through the test host and its fake server. Each test opens the
 * first row of a news list with openFirstArticle, acts on the page whose heading matches FIRST,
 * and checks both the UI and what the server recorded. Bookmark and font checks wait with
 * host.settle because the screen's server calls finish asynchronously. bookmarkLabel reads the
 * bookmark control's text, which switches between "Bookmark" and "Bookmarked".
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.veltavan.activities.FullImageActivity;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.utils.DdDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-7: read an article, bookmark it, change its font size, share it. */
public class ArticleTest extends HostTest {

    /**
     * The pager can also hold neighbouring articles, so pages are picked by this heading rather
     * than by position.
     */
    private static final String FIRST = TextNewsTest.FIRST;
    @Test
    public void tappedRowOpensItsArticleAndImageAndTheViewIsLogged() {
        View page = openFirstArticle(Journeys.mainScreen(host));
        assertTrue(host.texts().contains(
                "The weather office says the monsoon is likely to arrive ahead of schedule after strong winds over the sea."));

        ViewPager slides = page.findViewById(R.id.text_news_viewpager);
        assertEquals("the hero image and the two slide-show images", 3, slides.getAdapter().getCount());
        SimpleDraweeView image = slides.getChildAt(0).findViewById(R.id.text_news_iv);

        // Opening the article must have reported a view: the first record names the signed-in user
        // and article id 101.
        JsonObject view = host.server.records("views").get(0);
        assertEquals(DdDataManager.getUser().getUserId(), view.get("user").getAsString());
        assertEquals(101, view.get("news_id").getAsInt());

        // Slide 0 is the hero image; tapping it opens the full-screen viewer with that image's URL
        // as the image_url extra.
        image.performClick();
        FullImageActivity full = host.await(FullImageActivity.class, 3000);
        assertEquals("http://api.news.example/media/news/101.png", full.getIntent().getStringExtra("image_url"));
    }

    @Test
    public void bookmarkIsKeptByTheServerListedAndRemoved() {
        GenericViewPagerActivity main = Journeys.mainScreen(host);
        View page = openFirstArticle(main);
        page.findViewById(R.id.news_bookmark).performClick();
        host.settle(1000);
        host.back();
        // Reopening builds a fresh page, so its "Bookmarked" label can only come from asking the
        // server, not from the earlier page's state.
        View again = openFirstArticle(main);
        assertTrue("a fresh visit asks the server", host.settle(() -> bookmarkLabel(again).equals("Bookmarked"), 3000));
        host.back();

        Journeys.drawerRow(host, "Bookmarks");
        GenericViewPagerActivity bookmarks = host.await(GenericViewPagerActivity.class, 5000);
        assertTrue(host.settle(() -> host.texts().contains(FIRST), 5000));
        // The Text News tab of the bookmarks screen must hold exactly the one bookmarked article.
        RecyclerView list = TextNewsTest.tab(bookmarks, "Text News").getView().findViewById(R.id.lv_news);
        assertEquals(1, list.getAdapter().getItemCount());

        View marked = openFirstArticle(bookmarks);
        // Waits until the page shows the bookmark as set, so the next tap removes it instead of
        // adding it.
        host.settle(() -> bookmarkLabel(marked).equals("Bookmarked"), 3000);
        marked.findViewById(R.id.news_bookmark).performClick();
        assertTrue("removed", host.settle(() -> bookmarkLabel(marked).equals("Bookmark"), 3000));
        host.back();
        // After going back, the bookmarks list must already be empty and show its empty-state
        // text, with no reload.
        assertEquals("the row leaves the list", 0, list.getAdapter().getItemCount());
        assertTrue(host.texts().contains("No bookmarked news."));
    }

    @Test
    public void largeFontGrowsTheTextAndIsSentToTheServer() {
        View page = openFirstArticle(Journeys.mainScreen(host));
        TextView content = page.findViewById(R.id.tn_content);
        float before = content.getTextSize();

        page.findViewById(R.id.change_font_text_news).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.font_bar)).setProgress(50);
        dialog.findViewById(R.id.ok_tv).performClick();
        host.settle(1000);

        assertTrue(content.getTextSize() > before);
        assertEquals("high", host.server.user(DdDataManager.getUser().getUserId()).get("font").getAsString());
    }

    @Test
    public void shareSendsTheTitleToTheChosenApp() throws Exception {
        // Registers exactly two share targets, so the chooser dialog must list those two.
        Journeys.shareTargets("com.example.chat", "com.example.mail");
        View page = openFirstArticle(Journeys.mainScreen(host));
        page.findViewById(R.id.share_text_news).performClick();

        ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("the chooser lists the share targets", 2, targets.getCount());
        // pickShareTarget returns the intent the app sent to the chosen package; its text must
        // start with the article title.
        Intent sent = Journeys.pickShareTarget(host, "com.example.chat");
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(FIRST));
    }

    /** Taps the first row of the current list; returns the article page that opens. */
    private View openFirstArticle(GenericViewPagerActivity screen) {
        RecyclerView list = screen.findViewById(R.id.lv_news);
        // Row 0 must already be laid out, because findViewHolderForAdapterPosition has no holder
        // for rows that are not on screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.await(TextNewsDetailActivity.class, 3000);
        // The pager fills its pages after the activity starts, so the search waits a further
        // second.
        host.settle(1000);
        ViewPager pages = host.current.findViewById(R.id.viewPager);
        // A ViewPager keeps the current page and its off-screen neighbours as children, and child
        // order need not match page order, so every child's heading is checked.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView heading = pages.getChildAt(i).findViewById(R.id.tn_heading_tv);
            if (heading != null && heading.getText().toString().equals(FIRST)) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + FIRST);
    }

    private static String bookmarkLabel(View page) {
        return ((TextView) page.findViewById(R.id.news_bookmark)).getText().toString();
    }
}
