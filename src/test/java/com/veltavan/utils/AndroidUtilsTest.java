/*
 * Runs under Robolectric to check AndroidUtils. formatUrl must fill the tokens it handles (user
 * id, device type, app version, today's start and end, date and time) and leave other URLs and
 * caller-filled tokens as they are. The email and ten-digit phone checks must reject near misses.
 * setUp saves a user with id 42 before each test, and the $USER_ID check depends on it.
 */
package com.veltavan.utils;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DdDataManager.init(context);
        // getUser caches the first user it reads; clear that so the user saved here is read.
        Field cachedUser = DdDataManager.class.getDeclaredField("mUser");
        cachedUser.setAccessible(true);
        // For a static field, reflection's set takes null as the object; the second null empties
        // the cached user.
        cachedUser.set(null, null);
        // This is the user getUser then reads, so $USER_ID below becomes 42.
        DdDataManager.saveUser("{\"user_id\":\"42\"}");
    }

    @Test
    public void formatUrlFillsEveryTokenItOwns() {
        // Uses the same yyyy-MM-dd pattern as the expected values, in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String url = AndroidUtils.formatUrl("http://api.example/feed/?user=$USER_ID&device=$DEVICE_TYPE"
                + "&v=$APP_VERSION&from=$TODAY_START&to=$TODAY_END&date=$CURRENT_DATE&now=$NOW&t=$CURRENT_TIME", context);

        // No '$' left means every token in this URL was replaced.
        assertFalse(url, url.contains("$"));
        assertTrue(url, url.contains("?user=42&device=android&v=" + AndroidUtils.getAppVersionCode(context) + "&"));
        assertTrue(url, url.contains("&from=" + today + "T00:00:00&to=" + today + "T23:59:59&date=" + today + "&now=" + today + "T"));
        // The backreference \1 requires $NOW and $CURRENT_TIME to give the same
        // yyyy-MM-ddTHH:mm:ss text, and the closing $ requires t= to be last.
        assertTrue(url, url.matches(".*&now=([0-9-]{10}T[0-9:]{8})&t=\\1$"));
    }

    @Test
    public void formatUrlLeavesOtherUrlsAndCallerTokensAlone() {
        // A next-page link holds no tokens, so it must come back unchanged.
        String nextPage = "http://api.example/dd_api_v1/get_news_feed/?limit=15&offset=15";
        assertEquals(nextPage, AndroidUtils.formatUrl(nextPage, context));
        // formatUrl must return $LATEST_PUBLISH_TIMESTAMP and $SEARCH_QUERY untouched.
        String refresh = "http://api.example/feed/?publish_date_time__gt=$LATEST_PUBLISH_TIMESTAMP&q=$SEARCH_QUERY";
        assertEquals(refresh, AndroidUtils.formatUrl(refresh, context));
    }

    @Test
    public void feedbackChecksAcceptOnlyAnEmailAndTenDigits() {
        assertTrue(AndroidUtils.isValidEmail("reader@example.com"));
        assertFalse(AndroidUtils.isValidEmail("reader@"));
        assertFalse(AndroidUtils.isValidEmail("my reader@example.com"));

        TextView phone = new TextView(context);
        phone.setText("9876543210");
        assertTrue(AndroidUtils.isTenDigitPhone(phone));
        // Nine digits, eleven digits, and ten digits with a dash must each fail; the bad value is
        // the failure message.
        for (String bad : new String[]{"987654321", "98765432101", "98765-4321"}) {
            phone.setText(bad);
            assertFalse(bad, AndroidUtils.isTenDigitPhone(phone));
        }
    }
}
