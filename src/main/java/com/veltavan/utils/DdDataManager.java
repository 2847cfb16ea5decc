/*
 * Keeps the app's small persisted settings and cached server responses in one private
 * SharedPreferences file, behind static getters and setters that mostly read or write a single
 * key. init must run before the other methods, since they go through the shared mSharedPreferences
 * field. Writes use apply, so a new value is readable from memory at once while the disk write
 * finishes later. The user is parsed from JSON once and cached in mUser; saveUser and clearPrefs
 * drop that cache so the next getUser parses the stored text again. Most getters fall back to a
 * default when a key is missing: true for first-visit flags, "medium" for font size and an empty
 * string for cached responses.
 */
package com.veltavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltavan.models.MapWrapper;
import com.veltavan.models.User;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DdDataManager {

    /**
     * Name of the preferences file; changing it leaves every earlier saved value in a file this
     * class no longer opens.
     */
    public static final String PREFS = "com.VeltavanNewsPrefs";
    public static final String PACKAGE_NAME = "com.VeltavanNews";
    private static final String FIRST_TIME = "first_time";
    private static final String APP_USER = "app_user";
    /**
     * Only this key carries the package prefix, so it is stored as "com.VeltavanNewsmenu_response".
     * Changing the prefix orphans the saved menu.
     */
    private static final String MENU_RESPONSE = PACKAGE_NAME + "menu_response";
    private static final String IS_USER_POSTED = "is_user_posted";
    private static final String FONT_SIZE = "font_size";
    private static final String HISTORY_DATE = "history_date";
    private static final String SHARE_DETAILS = "share_details";
    private static final String IS_FIRST_VISIT_LIVE_TV = "is_first_visit_live_tv";
    private static final String IS_FIRST_VISIT_VIDEO_DETAIL = "is_first_visit_video_detail";
    private static final String HELP_SCREEN_SHOWN_FLAG = "help_screen_shown_flag";
    private static final String SHARE_PUSH_NOTIFICATION = "share_push_notification";
    private static final String BANNER_SETTING_RESPONSE = "banner_setting_response";
    private static final String IS_FIRST_TIME = "is_first_time";
    private static final String ABOUT_US_TEXT = "about_us_txt";
    /**
     * Used as a prefix, not a whole key: each deep link is stored under this text plus a
     * caller-supplied suffix.
     */
    private static String DEEP_LINK = "deep_links";
    private static final String SEARCH_API_RESP = "search_api_resp";
    private static final String PREVIOUS_NOTI_TITLE = "previous_noti_title";
    private static final String PREVIOUS_NOTI_MESSAGE = "prev_noti_message";
    private static final String MENU_ACTION_NAMES = "menu_action_names";
    private static final String PREFRENCE_LIST_ITEMS = "preference_list_items";

    private static final String SEARCH_BROWSING_DATA = "search_browsing_data";
    private static final String TOP_BANNER_COUNT = "top_banner_count";
    private static final String TOP_BANNER_COUNT_VID = "top_banner_count_vid";
    private static final String VER_21_FIRST_TIME = "ver_21_first_time";
    private static User mUser;
    private static SharedPreferences mSharedPreferences;

    /**
     * Maps camelCase Java fields to snake_case JSON names, so a field firstName reads and writes
     * "first_name"; it is used only for the stored User.
     */
    private static Gson mGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Must be called, for example at app start, before any other method here, or
     * mSharedPreferences is still null and the first read or write throws a NullPointerException.
     */
    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first successful read is cached in mUser and returned until saveUser or clearPrefs
     * empties that cache. Returns null when no user JSON is stored.
     */
    public static User getUser() {
        if (mUser != null) {
            return mUser;

        } else {
            // A missing key yields null rather than an empty string, which is what lets this
            // method tell "no saved user" apart from a stored value.
            String userJson = mSharedPreferences.getString(APP_USER, null);
            if (userJson != null) {
                mUser = mGson.fromJson(userJson, User.class);
                return mUser;
            } else {
                return null;
            }
        }

    }

    public static void saveUser(User user) {
        String userJson = mGson.toJson(user);
        saveUser(userJson);
    }

    public static void saveUser(String user) {
        mSharedPreferences.edit().putString(APP_USER, user).apply();
        // Clearing the cache instead of keeping the argument makes the next getUser rebuild the
        // User from the JSON just written; apply has already updated the in-memory value, so that
        // read sees it.
        mUser = null;
    }

    public static void saveMenuResponse(String menuResponse) {
        mSharedPreferences.edit().putString(MENU_RESPONSE, menuResponse).apply();
    }

    public static String getMenuResponse() {
        return mSharedPreferences.getString(MENU_RESPONSE, "");
    }

    public static boolean isUserPosted() {
        return mSharedPreferences.getBoolean(IS_USER_POSTED, false);
    }

    public static void saveUserPosted(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_USER_POSTED, value).apply();
    }

    public static boolean isFirstTime() {
        // Defaults to true, so a fresh install or a cleared store reports a first run until
        // saveisFirstTime(false) is called.
        return mSharedPreferences.getBoolean(IS_FIRST_TIME, true);
    }

    public static void saveisFirstTime(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_TIME, value).apply();
    }

    public static void saveFontSize(String fontSize) {
        mSharedPreferences.edit().putString(FONT_SIZE, fontSize).apply();
    }

    public static String getFontSize() {
        return mSharedPreferences.getString(FONT_SIZE, "medium");
    }

    public static void saveShareDetails(String shareDetails) {
        mSharedPreferences.edit().putString(SHARE_DETAILS, shareDetails).apply();
    }

    public static String getShareDetails() {
        return mSharedPreferences.getString(SHARE_DETAILS, "");
    }

    public static void saveHistoryDate(long date) {
        mSharedPreferences.edit().putLong(HISTORY_DATE, date).apply();
    }

    public static long getHistoryDate() {
        // The fallback is midnight at the start of today in the device's time zone: at
        // 15:42:10.500 the four set calls below give 00:00:00.000 of the same day, in epoch
        // milliseconds.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return mSharedPreferences.getLong(HISTORY_DATE, calendar.getTimeInMillis());
    }

    //Using for show Help screen only First Time of application.
    public static boolean isHelpScreenFirstTimeShown() {
        return mSharedPreferences.getBoolean(HELP_SCREEN_SHOWN_FLAG, false);
    }

    //Saving flag for Help Screen it show in first time only.
    public static void setHelpScreenShownFlag(boolean value) {
        mSharedPreferences.edit().putBoolean(HELP_SCREEN_SHOWN_FLAG, value).apply();
    }

    //Help Screen For Live TV is should visible or not
    public static boolean getIsFirstVisitLiveTv() {
        // Defaults to true so the Live TV help screen shows until saveFirstVisibilityLiveTv(false)
        // is stored.
        return mSharedPreferences.getBoolean(IS_FIRST_VISIT_LIVE_TV, true);
    }

    //Help Screen for live TV Visibility.
    public static void saveFirstVisibilityLiveTv(boolean isFirstVisible) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_VISIT_LIVE_TV, isFirstVisible).apply();
    }

    //Help Screen For Video_Detail is should visible or not
    public static boolean getIsFirstVisitVideoDetail() {
        return mSharedPreferences.getBoolean(IS_FIRST_VISIT_VIDEO_DETAIL, true);
    }

    //Help Screen for Video_Detail Visibility.
    public static void saveFirstVisibilityVideoDetail(boolean isFirstVisible) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_VISIT_VIDEO_DETAIL, isFirstVisible).apply();
    }

    public static void saveSharePushNotification(boolean isPush) {
        mSharedPreferences.edit().putBoolean(SHARE_PUSH_NOTIFICATION, isPush).apply();
    }

    public static boolean getSharePushNotification() {
        return mSharedPreferences.getBoolean(SHARE_PUSH_NOTIFICATION, false);
    }

    public static String getBannerResponse() {
        return mSharedPreferences.getString(BANNER_SETTING_RESPONSE, "");
    }

    public static void saveBannerResponse(String value) {
        mSharedPreferences.edit().putString(BANNER_SETTING_RESPONSE, value).apply();
    }

    public static int getTopBannerCount() {
        return mSharedPreferences.getInt(TOP_BANNER_COUNT, 0);
    }

    public static void saveTopBannerCount(int value) {
        mSharedPreferences.edit().putInt(TOP_BANNER_COUNT, value).apply();
    }

    public static int getBottomBannerCount() {
        // Reads the same key that saveBottomBannerCountVideos writes, so the two methods form a
        // pair; 0 means no count has been saved.
        return mSharedPreferences.getInt(TOP_BANNER_COUNT_VID, 0);
    }

    public static void saveBottomBannerCountVideos(int value) {
        mSharedPreferences.edit().putInt(TOP_BANNER_COUNT_VID, value).apply();
    }

    public static void setAboutUsText(String s) {
        mSharedPreferences.edit().putString(ABOUT_US_TEXT, s).apply();
    }

    public static String getAboutUsText() {
        return mSharedPreferences.getString(ABOUT_US_TEXT, "");
    }

    public static void saveDeeplinkUrl(String value, String deeplinkUrl) {
        // The key is the prefix joined to value with no separator, so value "news" is stored under
        // "deep_linksnews"; getDeeplinkUrl must be given the same value to read it back.
        mSharedPreferences.edit().putString(DEEP_LINK + value, deeplinkUrl).apply();
    }

    public static String getDeeplinkUrl(String value) {
        return mSharedPreferences.getString(DEEP_LINK + value, "");
    }

    public static void saveSearchApiResponse(String s) {
        mSharedPreferences.edit().putString(SEARCH_API_RESP, s).apply();
    }

    public String getSearchApiResponse() {
        return mSharedPreferences.getString(SEARCH_API_RESP, "");
    }

    public static void savePreviousTitle(Set<String> set) {
        mSharedPreferences.edit().putStringSet(PREVIOUS_NOTI_TITLE, set).apply();
    }

    public static Set<String> getPreviousNotiTitle() {
        // A new empty HashSet is made on each call and returned when nothing is stored, so callers
        // get an empty set rather than null.
        return mSharedPreferences.getStringSet(PREVIOUS_NOTI_TITLE, new HashSet<String>());
    }

    public static void savePreference(HashMap<String, Boolean> map) {

        // declaring object of "Gson" class
        Gson gson = new Gson();

        // The map is wrapped before serializing, so the JSON holds it under the wrapper's field
        // rather than as a bare object; getSavePreference reads it back through the same wrapper.
        MapWrapper wrapper = new MapWrapper();
        wrapper.setMyMap(map);

// serializing: producing JSON data
        String jsonString = gson.toJson(wrapper);
        // Plain Gson with default field naming is used here, not mGson, so the stored JSON keeps
        // the wrapper's Java field name; reading it back with mGson would look for a snake_case
        // name instead.
        mSharedPreferences.edit().putString(PREFRENCE_LIST_ITEMS, jsonString).apply();
    }

    public static HashMap<String, Boolean> getSavePreference() {
        Gson gson = new Gson();
        final String responseString = mSharedPreferences.getString(PREFRENCE_LIST_ITEMS, "");

        // An empty string means nothing was ever saved, or clearPrefs ran, and the caller receives
        // null rather than an empty map.
        if (responseString.length() == 0) {
            return null;
        } else {
            final MapWrapper mapWrapper = gson.fromJson(responseString, MapWrapper.class);
            return mapWrapper.getMyMap();
        }
    }

    public static boolean getVer21AppFirstTime() {
        return mSharedPreferences.getBoolean(VER_21_FIRST_TIME, true);
    }

    public static void setVer21AppFirstTime(boolean value) {
        mSharedPreferences.edit().putBoolean(VER_21_FIRST_TIME, value).apply();
    }

    public static void clearPrefs() {
        // Removes every key in the file, including the first-visit and help-screen flags, which
        // then read as their defaults again.
        mSharedPreferences.edit().clear().apply();
        // Without resetting the cache, getUser would keep returning the old user after the stored
        // JSON is gone.
        mUser = null;
    }

    //Store Set of notification Messages.
    public static void savePrevNotifications(Set<String> notificationMessages) {
        mSharedPreferences.edit().putStringSet(PREVIOUS_NOTI_MESSAGE, notificationMessages).apply();
    }

    //Getting Set of previous notification Messages.
    public static Set<String> getPrevNotifications() {
        return mSharedPreferences.getStringSet(PREVIOUS_NOTI_MESSAGE, new HashSet<String>());
    }

    //Saving the Menu Action Response Items.
    public static void setMenuActionNames(String menuActionNames) {
        mSharedPreferences.edit().putString(MENU_ACTION_NAMES, menuActionNames).apply();
    }

    //Getting String of Menu Action Names.
    public static String getMenuActionNames() {
        return mSharedPreferences.getString(MENU_ACTION_NAMES, "");
    }

    //Previous Notifications Clear.
    public static void clearPrevNotifications() {
        // The set is read and cleared first; the key is then removed and finally rewritten below
        // as an empty set.
        Set<String> mSavePrevNotifications = mSharedPreferences.getStringSet(PREVIOUS_NOTI_MESSAGE, new HashSet<String>());
        mSavePrevNotifications.clear();
        try {
            mSharedPreferences.edit().remove(PREVIOUS_NOTI_MESSAGE).apply();
        } catch (Exception e) {
        }
        Set<String> mAddPrevNotifications = new HashSet<>();
        // The end state is a stored empty set rather than an absent key, so getPrevNotifications
        // returns an empty set either way; each edit is applied in call order.
        mSharedPreferences.edit().putStringSet(PREVIOUS_NOTI_MESSAGE, mAddPrevNotifications).apply();

    }

}
