/*
 * Holds the app's shared string, int and File constants. These are server endpoints assembled from
 * BASE_URL, URL templates whose %s slots callers fill with String.format, and keys and labels that
 * are compared by value wherever they are written and read. It also holds the external-storage
 * folder that CrashUtil writes into. ApiUtils, for one, picks a flag template here by matching a
 * menu label from this class. Most fields are final; the three single-id deep link templates are
 * not.
 */
package com.veltavan.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final String HINDI_LANGUAGE = "Hindi";
    /**
     * Every endpoint below is built from this prefix, so changing it moves all of them at once. It
     * is https.
     */
    public static final String BASE_URL = "https://api.prabha-news.example";
    /**
     * These three are complete URLs with nothing left to fill in, and their query strings already
     * fix the device type.
     */
    public static final String GET_MENU_ITEMS = BASE_URL + "/core_api_v1/get_menu_items/?device_type__iexact=Android&app_version=1.7";
    public static final String GET_BANNER_SETTINGS = BASE_URL + "/core_api_v1/get_banner_ad_settings/?device_type__iexact=Android";
    public static final String SHARE_DETAILS = BASE_URL + "/cache_request/core_api_v1/get_app_share_details/?device_type__iexact=android";
    /**
     * The one %s becomes the value of playstore_app_version__gt, so String.format(URL_UPGRADE, 25)
     * ends the URL with ?device_type__iexact=android&playstore_app_version__gt=25.
     */
    public static final String URL_UPGRADE = BASE_URL + "/core_api_v1/get_app_update_details/?device_type__iexact=android&playstore_app_version__gt=%s";

    //=================Search URL========================================================================================================
    public static final String SEARCH_BASE_URL = BASE_URL + "/core_api_v1/get_search_details/";
    /**
     * Each search template has one %s for the query, and String.format inserts it as is. A query
     * holding spaces or & must therefore be URL-encoded before formatting, or it splits the query
     * string.
     */
    public static final String SEARCH_NEWS=BASE_URL+"/dd_api_v1/get_news_feed/search/?q=%s";
    public static final String SEARCH_VIDEO=BASE_URL +"/dd_api_v1/get_video_feed/search/?q=%s";
    public static final String SEARCH_AUDIO=BASE_URL+"/dd_api_v1/get_audio_feed/search/?q=%s";


    /**
     * Literal upper-case tokens that begin with a dollar sign. They hold no %s, so passing one
     * through String.format returns it unchanged.
     */
    public static final String DOLLAR_NOW = "$NOW";
    public static final String DOLLAR_TODAY_START = "$TODAY_START";
    public static final String DOLLAR_TODAY_END = "$TODAY_END";
    public static final String DOLLAR_RESOURCE_ID = "$RESOURCE_ID";
    public static final String DOLLAR_USER_ID = "$USER_ID";
    public static final String DOLLAR_STR_REFRESH_URL = "$LATEST_PUBLISH_TIMESTAMP";
    public static final String DOLLAR_CURRENT_TIME = "$CURRENT_TIME";
    public static final String DOLLAR_CURRENT_DATE = "$CURRENT_DATE";
    public static final String DOLLAR_DEVICE_TYPE = "$DEVICE_TYPE";
    public static final String DOLLAR_APP_VERSION = "$APP_VERSION";
    public static final String DOLLAR_SEARCH_QUERY = "$SEARCH_QUERY";
    public static final String HINDI_NEWS = "hindi_news";
    public static final String HINDI_NEWS_TEXT = "Hindi News";
    public static final String ENGLISH_NEWS_TEXT = "English News";
    public static final String SPINNER_HINT = "Choose your Language";
    public static final String SPINNER_KANNADA = "Kannada";
    public static final String SPINNER_ENGLISH = "English";
    public static final String REGISTER_USER_API = BASE_URL + "/dd_api_v1/register_user/";
    public static final String GLOBAL_NOTIFICATION_FIELD = "global_notification_flag";
    public static final String SUB_MENU_NAME_EXTRA = "sub_menu_name_extra";
    public static final String SUB_MENU_ACTION_URL = "sub_menu-action_url";
    public static final String FROM_PRE_LIST = "preference_List";
    public static final String POST_NOTIFICATION_PREFS = BASE_URL + "/dd_api_v1/set_notification_preference/";
    /**
     * Unlike UPDATE_PUSH_MESSAGE_FLAG below, this push-message path has both of its segments
     * already written in, so formatting it changes nothing.
     */
    public static final String NOTIFICATION_PREF_URL = BASE_URL + "/dd_api_v1/set_push_message_flag/295/true/";
    /**
     * Two-slot template. String.format fills the %s slots left to right, so the argument order
     * must follow the segment order.
     */
    public static final String USER_VISIT_API = BASE_URL + "/dd_api_v1/user_visit_log/%s/%s";
    /**
     * IS_BOOKMARKED and REMOVE_BOOKMARK take three arguments, and the two bookmark-add templates
     * take two. Too few arguments makes String.format throw MissingFormatArgumentException, while
     * extra ones are ignored.
     */
    public static final String IS_BOOKMARKED = BASE_URL + "/dd_api_v1/is_bookmarked/%s/%s/%s/";
    public static final String BOOKMARK_VIDEO_NEWS = BASE_URL + "/dd_api_v1/bookmark_video_news/%s/%s/";
    public static final String BOOKMARK_TEXT_NEWS = BASE_URL + "/dd_api_v1/bookmark_text_news/%s/%s/";
    public static final String REMOVE_BOOKMARK = BASE_URL + "/dd_api_v1/remove_bookmark/%s/%s/%s/";
    /**
     * ApiUtils.updateFlagsAPI formats these three with the user id first and the boolean flag
     * second. Unlike most templates here, they end without a trailing slash.
     */
    public static final String UPDATE_LOAD_IMAGE_FLAG = BASE_URL + "/dd_api_v1/set_load_news_image_flag/%s/%s";
    public static final String UPDATE_PUSH_MESSAGE_FLAG = BASE_URL + "/dd_api_v1/set_push_message_flag/%s/%s";
    public static final String UPDATE_NIGHT_MODE_FLAG = BASE_URL + "/dd_api_v1/set_night_mode_flag/%s/%s";
    public static final String TEXT_NEWS_DETAIL_FEEDS_EXTRA = "text_news_detail_feeds";
    public static final String TEXT_NEWS_DETAIL_LINK = "text_news_detail_link";
    /**
     * The news and video view logs each take two arguments, as does LOG_FONT below.
     */
    public static final String LOG_NEWS_CLICK = BASE_URL + "/dd_api_v1/log_news_view/%s/%s/";
    public static final String LOG_VIDEO_CLICK = BASE_URL + "/dd_api_v1/log_video_view/%s/%s/";
    public static final String FEEDBACK_API = BASE_URL + "/dd_api_v1/user_feedback/";

    public static final String LOG_FONT = BASE_URL + "/dd_api_v1/set_font/%s/%s/";
    public static final String AUDIO_DETAIL_LINK = "audio_detail_link";
    public static final String VIDEO_DETAIL_LINK = "video_detail_link";

    public static final String GCM_SERVER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * DEVICE_TYPE and ANDROID differ only in case, so equals tells them apart but equalsIgnoreCase
     * does not.
     */
    public static final String DEVICE_TYPE = "android";
    public static final String NEWS_HEADING = "news_heading";
    public static final String NEWS_DETAIL_ITEM_CLICKED_POSITION = "news_detail_item_clicked_position";
    public static final String VIDEO_NEWS_DETAIL_EXTRA = "video_news_detail_extra";
    public static final String BOOKMARK_SECTION_NAME = "bookmark";
    public static final String LISTING = "listing";
    /**
     * Unlike the endpoints above, this host is written out in full with http and is not derived
     * from BASE_URL, so changing BASE_URL leaves it unchanged.
     */
    public static final String VIDEO_BASE_URL = "http://video.news-vendor.example";
    public static final String REPORTER = "Reporter";
    /**
     * Starts with a space, a pipe and a space so it can follow a title directly: "Budget" +
     * VELTAVAN_SUBJECT gives "Budget | PrabhaNews".
     */
    public static final String VELTAVAN_SUBJECT = " | PrabhaNews";
    public static final String BROWSED_DATA = "browsed_data";
    public static final String WEBVIEW_DATA = "webview_data";
    public static final String WEB_LINK_EXTRA = "web_link_extra";
    public static final String M_ORDER = "m_order";
    public static final String NEWS_PREF = "news_preference";
    public static final String VIDEO_PREF = "video_preference";
    public static final String AUDIO_PREF = "audio_preference";
    public static final String BREAKING_NEWS_PREF = "breaking_news";
    public static final String HINDI_NEWS_PREF = "hindi_news_preference";
    public static final String SEARCH_API_DATA = "search_api_data";
    /**
     * These font log names (min, mid, high) are separate values from SMALL, MEDIUM and LARGE
     * further down, which hold small, medium and large, so the two sets never compare equal.
     */
    public static final String LOG_NAME_SMALL = "min";
    public static final String LOG_NAME_MEDIUM = "mid";
    public static final String LOG_NAME_LARGE = "high";
    public static final String TEXT_NEWS_DETAIL_ITEM = "text_news_detail_item";
    public static final String REMOVED_IDS = "removed_ids";
    public static final String PREFRENCE_LIST = "News Preference";
    /**
     * Each deep link feed template takes one %s and shares the cache_request prefix with
     * DEEPLINK_FETCH_URL and SHARE_DETAILS.
     */
    public static final String DEEP_LINK_VIDEO_URL = BASE_URL+"/cache_request/dd_api_v1/get_video_feed/%s/";
    public static final String DEEP_LINK_TEXT_URL = BASE_URL+"/cache_request/dd_api_v1/get_news_feed/%s/";
    public static final String DEEP_LINK_AUDIO_URL = BASE_URL+"/cache_request/dd_api_v1/get_audio_feed/%s/";
    public static final String TOKEN_REFRESH_EXTRA = "token_refresh_extra";
    public static final String DEEPLINK_FETCH_URL = BASE_URL + "/cache_request/dd_api_v1/get_deep_link_base_url/";
    public static final String POSITION = "position";
    public static final String BREAKING_NEWS = "Breaking News";
    public static final String NOTIFICATION_CENTER = "Notification Center";

    public static final String PLAIN_TEXT_TYPE = "plain text";
    public static final String PLAIN_VIEW = "plain_view";
    public static final String DETAILS = "details";
    public static final int TYPE_SECTION = 2;
    public static final int TYPE_ROW = 1;

    /**
     * The video and audio type names equal PREF_TYPE_VIDEO and PREF_TYPE_AUDIO, while text differs
     * from PREF_TYPE_NEWS.
     */
    public static final String DEEPLINK_VIDEO_TYPE = "video";
    public static final String DEEPLINK_TEXT_TYPE = "text";
    public static final String DEEPLINK_AUDIO_TYPE = "audio";
    /**
     * Takes the id first and the type second. String.format(DEEPLINK_URL_2, "17",
     * DEEPLINK_TEXT_TYPE) gives BASE_URL + "/share/?id=17&type=text".
     */
    public static final String DEEPLINK_URL_2 = BASE_URL+"/share/?id=%s&type=%s";
    /**
     * These three lack final, so any code may reassign them at run time. Every other field is
     * fixed once the class is initialized.
     */
    public static String DEEPLINK_VIDEO = BASE_URL + "/video?id=%s";
    public static String DEEPLINK_TEXT = BASE_URL + "/text?id=%s";
    public static String DEEPLINK_AUDIO = BASE_URL + "/audio?id=%s";
    public static final String DD_FALLBACK_LINK = "dd_fallback_link";
    public static final String DD_PREFS = "dd_prefs";

    public static final String TARGET_TYPE = "target_type";
    public static final String TARGET_LINK = "target_link";

    public static final String IMAGE_URL = "image_url";
    public static final String FROM_SHARE_PUSH_NOTI = "from_share_push_noti";
    public static final String SEARCH_MODEL = "search_model";
    public static final String SEARCH_QUERY = "serahc_query";
    public static final String NEWS_FULL_DESCRIPTION = "news_full_description";

    public static final String TWITTER_MESSAGES = "Twitter Message";
    public static final String SETTINGS_HEADER = "SETTINGS";
    public static final String SMALL = "small";
    public static final String MEDIUM = "medium";
    public static final String LARGE = "large";
    /**
     * ApiUtils matches the first three labels with equalsIgnoreCase. A label that differs only in
     * case still selects its flag, but any other difference selects none and leaves the URL empty.
     */
    public static final String NOTIFICATION_ITEM = "Notification";
    public static final String LOAD_IMAGES_ITEM = "Load Images";
    public static final String NIGHT_MODE_ITEM = "Night Mode";
    public static final String RATE_APP_ITEM = "Rate App";
    public static final String SHARE_APP_ITEM = "Share App";
    public static final String FEEDBACK_ITEM = "Feedback";
    public static final String HELP_HEADER = "HELP";
    public static final String ABOUT_ITEM = "About";
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/search?q=com.veltavan&hl=en";
    public static final String SHARE_TITLE = "share_title";
    /**
     * Complete category URLs with no slots, one for news and one for video.
     */
    public static final String NOTIFCATION_CATEGORY_URL_TEXT = BASE_URL + "/dd_api_v1/get_news_categories/";
    public static final String NOTIFCATION_CATEGORY_URL_VIDEOS = BASE_URL + "/dd_api_v1/get_video_categories/";
    /**
     * Lower-case codes. String.equals is case-sensitive, so "EN" or "Off" would not match them.
     */
    public static final String EN_ENGLISH = "en";
    public static final String AD_ADMOB = "admob";
    public static final String AD_MOPUB = "mopub";
    public static final String AD_OFF = "off";
    public static final String HI_HINDI = "hi";

    public static final String TOGGLE_VIEW = "toggle_view";
    public static final String DRAWABLE = "drawable_type";

    public static final String MAIN_MENU_ORDER = "main_menu_order";
    public static final String MAIN_MENU_NAME = "main_menu_name";
    public static final String MAIN_MENU_NAME_EXTRA = "main_menu_name_extra";

    public static final String SUB_MENU_DATA = "sub_menu_data";
    public static final String SUB_MENU_ITEM_SIZE = "sub_menu_item_size";
    public static final String VELTAVAN_NEWS = "Prabha News";
    /**
     * DD_NEWS is VELTAVAN_NEWS with a leading slash, so appending it to a folder path adds it as a
     * new segment.
     */
    public static final String DD_NEWS = "/Prabha News";
    public static final String ERROR = "error";
    public static final String OBJECTS = "objects";
    public static final String TOP_BANNER_COUNT = "top_banner_count";
    /**
     * Declared as Object though they hold strings. Using either where a String is required needs a
     * cast or toString(), but equals against a matching string still returns true.
     */
    public static final Object TOP_BANNER_VIDEOS = "top_banner_videos";
    public static final Object TOP_BANNER_NEWS = "top_banner_news";


    public static final String PETITION = "Petition";

    public static final String AUDIO_LIVE = "Audio Live";
    public static final String AUDIO_STATIC = "Audio Static";

    public static final String SUBMENU_BUSINESS = "Business";
    public static final String SUBMENU_CURRENT_AFFAIRS = "Current Affairs";
    public static final String SUBMENU_ENTERTAINMENT = "Entertainment";
    public static final String SUBMENU_INTERNATIONAL = "International";
    public static final String SUBMENU_NATIONAL = "National";
    public static final String SUBMENU_SCI_TECH = "Sci-Tech";
    public static final String SUBMENU_SOCIAL = "Social";
    public static final String SUBMENU_HEALTH = "Health";
    public static final String WEATHER = "Weather";
    public static final String SUBMENU_SPORTS = "Sports";
    public static final String SUBMENU_TOP_STORIES = "Top Stories";
    public static final String VIDEO_LIVE = "Video Live";
    public static final String VIDEO_STATIC = "Video Static";
    public static final String SDCARD_DD = "PrabhaNews";
    public static final String SDCARD_NEWS = "NewsNew_XML";


    public static final String TEXT_NEWS = "Text News";
    public static final String VIDEO_NEWS_TEXT = "Video News";
    public static final String ALL = "all";
    public static final String ANDROID = "Android";
    /**
     * The preference type names are lower-case. PREF_TYPE_HINDI_NEWS contains a space, unlike the
     * key HINDI_NEWS, which uses an underscore.
     */
    public static final String PREF_TYPE_HINDI_NEWS = "hindi news";
    public static final String PREF_TYPE_NEWS = "news";
    public static final String PREF_TYPE_VIDEO = "video";
    public static final String PREF_TYPE_AUDIO = "audio";

    public static final String PAGER_TAB_POSITION = "pager_tab_position";
    /**
     * ABOUT_US holds the same text as ABOUT_ITEM, so either compares equal to the About label.
     */
    public static final String ABOUT_US = "About";
    public static final String USER_BROWSED = "User Browsed";
    public static final String BROWSEd_NEWS = "Browsed News";

    public static final String ABOUT_URL = BASE_URL + "/dd_api_v1/get_about_us_text/";
    /**
     * Resolved once, when Constants is first initialized, from the external storage root followed
     * by SDCARD_DD and then SDCARD_NEWS. CrashUtil.createFile creates these folders when they are
     * missing.
     */
    public static final File DD_NEWS_PATH = new File(Environment.getExternalStorageDirectory()
            + File.separator + SDCARD_DD + File.separator
            + SDCARD_NEWS);
}
