/*
 * Drives the drawer's help rows through the running app and checks what reaches the server or
 * leaves the app. Feedback is read back from the server's "feedback" records. The About text is
 * fetched from the server directly and looked for among the screen texts. Rate App and Share App
 * are checked through the intents collected in host.outside, and the Reporter row is checked
 * against the user id in the first "visits" record. Each test starts from the fresh host that
 * HostTest starts, and submit fills the three feedback fields on whatever screen is current and
 * taps submit.
 */
package com.veltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltavan.activities.AboutActivity;
import com.veltavan.activities.FeedbackActivity;
import com.veltavan.activities.UserDescriptionActivity;
import com.veltavan.utils.DdDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Host;

/** The drawer's help rows (Feedback, About, Rate App, Share App) and the Reporter row. */
public class HelpRowsTest extends HostTest {

    @Test
    public void feedbackReachesTheServerAsTyped() {
        Journeys.mainScreen(host);
        Journeys.drawerRow(host, "Feedback");
        host.await(FeedbackActivity.class, 5000);
        submit("The Hindi tab should load faster", "reader@example.com", "9876543210");

        // Submission is asynchronous, so this waits up to ten seconds for the first record before
        // reading its fields.
        assertTrue(host.settle(() -> !host.server.records("feedback").isEmpty(), 10000));
        JsonObject stored = host.server.records("feedback").get(0);
        assertEquals("The Hindi tab should load faster", stored.get("feedback").getAsString());
        assertEquals("reader@example.com", stored.get("email_id").getAsString());
        assertEquals("9876543210", stored.get("contact_number").getAsString());
        // The stored user must be the id the app holds in DdDataManager, so the submission carries
        // the current user without the form asking for it.
        assertEquals(DdDataManager.getUser().getUserId(), stored.get("user").getAsString());
        assertTrue(host.settle(() -> host.texts().contains(host.current.getString(R.string.feedback_submitted)), 3000));
    }

    @Test
    public void feedbackChecksItsFieldsAndReportsFailures() {
        host.open(new Intent(Host.app(), FeedbackActivity.class));
        // An empty message is rejected with a toast even when email and phone are valid.
        submit("", "reader@example.com", "9876543210");
        assertEquals(host.current.getString(R.string.enter_feedback_msg), ShadowToast.getTextOfLatestToast());
        // With a message, the email "a@b" is rejected while the phone is empty, so the email is
        // checked before the phone.
        submit("Good app", "a@b", "");
        assertEquals(host.current.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        // An empty email passes, but the nine-digit "987654321" is refused as a phone number.
        submit("Good app", "", "987654321");
        assertEquals(host.current.getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        // The second of waiting lets any request the three rejected forms might have sent arrive,
        // so the empty list shows that none did.
        host.settle(1000);
        assertTrue(host.server.records("feedback").isEmpty());

        // With the server gone but the device online, the failure text is no_internet.
        host.server.stop();
        submit("Good app", "reader@example.com", "9876543210");
        assertTrue(host.settle(() -> host.texts().contains(host.current.getString(R.string.no_internet)), 5000));
        // Once offline, something_went_wrong is checked without waiting, so it appears as soon as
        // submit is tapped.
        host.offline(true);
        submit("Good app", "reader@example.com", "9876543210");
        assertTrue(host.texts().contains(host.current.getString(R.string.something_went_wrong)));
    }

    @Test
    public void aboutShowsTheServersTextAndTheVersionThenKeepsItWhenTheServerFails() throws Exception {
        Journeys.mainScreen(host);
        Journeys.drawerRow(host, "About");
        host.await(AboutActivity.class, 5000);
        // The expected text is the "about_us_text" of the first object the same endpoint returns.
        String about = Journeys.serverJson("http://api.news-app.example/dd_api_v1/get_about_us_text/")
                .getAsJsonArray("objects").get(0).getAsJsonObject().get("about_us_text").getAsString();
        // The version line is "Version : " followed by the installed package's versionName.
        String version = "Version : " + Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).versionName;
        assertTrue(host.describe(), host.settle(() -> host.texts().contains(about) && host.texts().contains(version), 5000));

        host.server.stop();
        // Reopening with the server stopped still shows the text from the first fetch at once, and
        // a network_error toast follows.
        host.open(new Intent(Host.app(), AboutActivity.class));
        assertTrue(host.texts().contains(about));
        String error = host.current.getString(R.string.network_error);
        assertTrue(host.settle(() -> error.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void rateAppOpensTheStoreForThisAppOnlyWhenOnline() {
        Journeys.mainScreen(host);
        // Counting the intents already sent lets the checks below look only at the one this tap
        // sends.
        int started = host.outside.size();
        Journeys.drawerRow(host, "Rate App");
        assertEquals(started + 1, host.outside.size());
        Intent store = host.outside.get(started);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        // The store URL names this app through its "q" parameter, which must equal the package
        // name.
        assertEquals(Host.app().getPackageName(), store.getData().getQueryParameter("q"));

        // Offline, the tap sends nothing (the count stays one up from the start) and shows
        // something_went_wrong instead.
        host.offline(true);
        Journeys.drawerRow(host, "Rate App");
        assertEquals(started + 1, host.outside.size());
        assertTrue(host.texts().contains(host.current.getString(R.string.something_went_wrong)));
    }

    @Test
    public void shareAppSendsTheServersMessageToThePickedApp() throws Exception {
        // Two share targets make the app offer a list to pick from.
        Journeys.shareTargets("com.example.mail", "com.example.chat");
        Journeys.mainScreen(host);
        Journeys.drawerRow(host, "Share App");
        Intent sent = Journeys.pickShareTarget(host, "com.example.chat");

        JsonObject details = Journeys.serverJson("http://api.newsportal.example/core_api_v1/get_app_share_details/?device_type__iexact=android")
                .getAsJsonArray("objects").get(0).getAsJsonObject();
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is share_message, one space, then app_link.
        String message = details.get("share_message").getAsString() + " " + details.get("app_link").getAsString();
        assertEquals(message, sent.getStringExtra(Intent.EXTRA_TEXT));

        // With one app left the app sends to it without a list.
        shadowOf(Host.app().getPackageManager()).removeActivity(new ComponentName("com.example.mail", "com.example.mail.ShareActivity"));
        // Keeping the latest dialog lets assertSame below show that no new list was shown for a
        // single target.
        Dialog list = ShadowDialog.getLatestDialog();
        int started = host.outside.size();
        Journeys.drawerRow(host, "Share App");
        assertSame(list, ShadowDialog.getLatestDialog());
        assertEquals(started + 1, host.outside.size());
        assertEquals("com.example.chat", host.outside.get(started).getComponent().getPackageName());
        assertEquals(message, host.outside.get(started).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reporterShowsTheUserIdTheServerAssigned() {
        Journeys.mainScreen(host);
        // The user id is taken from the first visit the app reports, which comes from the server's
        // assignment.
        assertTrue(host.settle(() -> !host.server.records("visits").isEmpty(), 5000));
        String userId = host.server.records("visits").get(0).get("user").getAsString();
        Journeys.drawerRow(host, "Reporter");
        host.await(UserDescriptionActivity.class, 5000);
        boolean shown = false;
        for (String text : host.texts()) {
            // Matching the prefix with the trailing newline requires the id to be the whole first
            // line, so an id that merely starts with it cannot pass.
            shown |= text.startsWith("User id: " + userId + "\n");
        }
        assertTrue(host.describe(), shown);
    }

    private void submit(String message, String email, String phone) {
        ((EditText) host.current.findViewById(R.id.feedback_msg)).setText(message);
        ((EditText) host.current.findViewById(R.id.email_id_et)).setText(email);
        ((EditText) host.current.findViewById(R.id.phone_number_et)).setText(phone);
        // Nothing waits after the tap; callers check the toast at once or settle for server
        // results.
        host.current.findViewById(R.id.submit_feedback).performClick();
    }
}
