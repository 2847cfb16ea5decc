/*
 * Base class for the app's screens. It sets the status bar and tab colours from the stored user's
 * night-mode setting. It turns the cached menu response into menu lists filtered by saved
 * visibility preferences, and it shows the app's dialogs on one shared layout. Dialog buttons
 * report the user's choice by setting element 0 of the public flag arrays, which code holding the
 * dialog reads afterwards. Sharing fetches an item's details over Volley, stores them in a field,
 * then lists apps that accept text and builds the text for the chosen one. Banner and interstitial
 * ads follow cached banner settings and menu data, and the MoPub objects kept in fields are
 * destroyed in onDestroy.
 */
package com.veltavan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.ChooserArrayAdapter;
import com.veltavan.models.AudioNewsObjectModel;
import com.veltavan.models.BannerBaseModel;
import com.veltavan.models.BannerSubModel;
import com.veltavan.models.InterstitialItem;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.MenuBaseModel;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.models.User;
import com.veltavan.models.VideoNewsObjectModel;
import com.veltavan.utils.ApiUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * One-element arrays whose element 0 is set by the dialog buttons below, so code that holds
     * the dialog can tell afterwards which button closed it. turnOnFlag and exitFlag are set to
     * true or false by their two buttons; this class only ever sets the other four to true.
     */
    public boolean[] turnOnFlag = {false};
    public boolean[] dismissOnFlag = {false};
    public boolean[] exitFlag = {false};
    public boolean[] networkErrorFlag = {false};
    public boolean[] errorFlag = {false};
    public boolean[] offlineFlag = {false};
    /**
     * Activity passed to setActivityContext; it is read only to pause a LiveTvActivity before an
     * AdMob interstitial is shown.
     */
    private Activity mActivityContext;
    private static final String TAG = "BaseActivity::";
    /**
     * Set to this activity in onCreate; the share, request queue and fetch error paths use this
     * field rather than the Context passed to them.
     */
    private Context mContext;
    /**
     * Detail objects parsed by the latest successful share fetch of each type; invokeApplication
     * reads them to build the shared text and falls back to the plain title while one is still
     * null.
     */
    private TextNewsObjectsModel feed;
    private VideoNewsObjectModel videoObject;
    private AudioNewsObjectModel audioObject;
    /**
     * Banner settings from the latest network response or cached copy; getBannerDetails reuses
     * this value when the cached string is empty.
     */
    private BannerBaseModel bannerSettingObj;
    /**
     * Kept in fields so onDestroy can release the most recently created interstitial and banner
     * view.
     */
    private MoPubInterstitial moPubInterstitial;
    private MoPubView mMopubAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The data manager is initialised before changeStatusBarColor, which reads the stored user
        // through it.
        DdDataManager.init(mContext);
        changeStatusBarColor();

    }

    /**
     * Sets the status bar color according to the user's night mode setting.
     */
    public void changeStatusBarColor() {
        // Nothing changes when no user is stored, or below Lollipop, where
        // Window.setStatusBarColor does not exist.
        if (DdDataManager.getUser() != null) {
            if (DdDataManager.getUser().isNightModeFlag()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    // setStatusBarColor only takes effect when the window draws the system bar
                    // backgrounds and the status bar is not translucent, so both flags are
                    // adjusted first.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.night_mode_color_tabs));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.toolbar_color));
                }
            }
        }
    }

    /**
     * Sets unselected and selected tab text colours and the indicator colour from the night-mode
     * flag: grey and white with a white indicator at night, grey and night_mode_color_tabs with a
     * dd_red indicator by day. It then reapplies the status bar colour. With no stored user the
     * tabs keep their current colours.
     */
    public void changeTabColors(TabLayout tabLayout) {

        if (DdDataManager.getUser() != null) {
            if (DdDataManager.getUser().isNightModeFlag()) {
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.white));
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.night_mode_color_tabs));
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.dd_red));
            }
            changeStatusBarColor();
        }
    }

    /**
     * Stores the activity that configureAdMobInterstitial checks before showing an ad; it can be a
     * different instance from this one.
     */
    public void setActivityContext(Activity context) {
        mActivityContext = context;
    }

    /**
     * Runs the load-images reminder check only for order 1, then logs a screen name made of the
     * menu name plus the screen suffix. The index order - 1 is a position in the
     * preference-filtered list from getMenuItems, not a menu order id. Any exception there, such
     * as an out-of-range position, silently skips the logging.
     */
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        if (order == 1) {
            checkLoadImages(mActivity);
        }
        try {
            String screenName = getMenuItems().get(order - 1).getMenuName() + " " + getString(R.string.screen);
            GAUtils.logScreenName(screenName);
        } catch (Exception e) {
        }
    }

    public boolean checkUserAvailable() {
        User user = DdDataManager.getUser();
        return user != null;
    }

    /**
     * Images load by default: with no stored user this returns true; otherwise it follows the
     * user's load-images flag.
     */
    public boolean checkLoadImages() {
        User user = DdDataManager.getUser();
        return user == null ? true : user.isLoadNewsImageFlag();
    }

    /**
     * Only for a stored user who has turned image loading off: compares the start of today with
     * the start of the saved history day and, when the saved day is earlier, shows the reminder.
     * Today's midnight is saved on every such call, whether or not the dialog appeared, so a later
     * call on the same day finds equal dates and shows nothing.
     */
    private void checkLoadImages(final Activity mActivity) {
        final User user = DdDataManager.getUser();

        if (user != null) {
            if (!user.isLoadNewsImageFlag()) {

                Calendar cal = Calendar.getInstance();
                // reset hour, minutes, seconds and millis
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                Date historyDate = new Date();
                long historyTime = DdDataManager.getHistoryDate();

                Calendar historyCal = Calendar.getInstance();
                historyCal.setTimeInMillis(historyTime);

                // reset hour, minutes, seconds and millis
                historyCal.set(Calendar.HOUR_OF_DAY, 0);
                historyCal.set(Calendar.MINUTE, 0);
                historyCal.set(Calendar.SECOND, 0);
                historyCal.set(Calendar.MILLISECOND, 0);

                // Example: history saved as midnight of day N. A call later on day N gives equal
                // dates, so before() is false; on day N+1 today's midnight is later and the
                // reminder shows.
                historyDate.setTime(historyCal.getTimeInMillis());

                //convert today calendar to date
                Date todayDate = new Date();
                todayDate.setTime(cal.getTimeInMillis());

                // remind at most once a day
                if (historyDate.before(todayDate)) {
                    Dialog dialog = showLoadImagesReminder(mContext);

                    // Acts only after the dialog closes. An OK click leaves turnOnFlag[0] true,
                    // which enables image loading on the stored user, saves the user, refreshes
                    // the drawer of the known activity types and reports the change through
                    // ApiUtils.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {


                            if (turnOnFlag[0]) {
                                if (DdDataManager.getUser() != null) {
                                    DdDataManager.getUser().setLoadNewsImageFlag(true);
                                    DdDataManager.saveUser(DdDataManager.getUser());
                                }
                                // Only these four activity types get their drawer adapter
                                // refreshed; any other activity still gets the saved flag but no
                                // refresh.
                                if (mActivity instanceof GenericViewPagerActivity) {
                                    ((GenericViewPagerActivity) mActivity).notidySlideDrawerAdapter();
                                } else if (mActivity instanceof WeatherActivity) {
                                    ((WeatherActivity) mActivity).notidySlideDrawerAdapter();
                                } else if (mActivity instanceof TwitterMessagesActivity) {
                                    ((TwitterMessagesActivity) mActivity).notidySlideDrawerAdapter();
                                } else if (mActivity instanceof LiveTvActivity) {
                                    ((LiveTvActivity) mActivity).notidySlideDrawerAdapter();
                                }
                                // The server is told about the change only on this turn-on path;
                                // choosing not now sends nothing.
                                ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                            }
                        }
                    });

                }
                DdDataManager.saveHistoryDate(cal.getTimeInMillis());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the colour on every resume, so a night-mode change stored while another screen
        // was open shows on return.
        changeStatusBarColor();
    }

    /**
     * Parses the cached menu JSON on every call, so each call returns fresh objects that callers
     * may reorder or change without affecting later calls. With a saved preference map, it first
     * reconciles the map with the current menu names and stores it, then returns only the menus
     * whose saved value is true.
     */
    public ArrayList<MainMenuItem> getMenuItems() {
        Log.d("checkth", "Counthere");
        String menuResponse = DdDataManager.getMenuResponse();
        MenuBaseModel menuBaseModel = new Gson().fromJson(menuResponse.toString(), MenuBaseModel.class);
        ArrayList<MainMenuItem> menuItems = menuBaseModel.getMainMenuItems();
        Log.d("FilterData111", "getMenuItems11  ::");
        // Without a saved preference, every menu from the cached response is returned unfiltered
        // (and a response without a menu list gives null).
        if (DdDataManager.getSavePreference() != null && menuItems != null) {
            ArrayList<MainMenuItem> list = new ArrayList<>();
            HashMap<String, Boolean> savedHashMap = DdDataManager.getSavePreference();
            HashMap<String, Boolean> newHasmap = new HashMap<String, Boolean>();
            Log.d("FilterData111", "getMenuItems  ::");
            // Menu names act as keys, so menus with the same name share one preference entry.
            for (int i = 0; i < menuItems.size(); i++) {
                newHasmap.put(menuItems.get(i).getMenuName(), true);
            }
            // Menus that are new since the preferences were saved are added as visible.
            for (Map.Entry<String, Boolean> entry : newHasmap.entrySet()) {
                String key = entry.getKey();
                if (!savedHashMap.containsKey(key)) {
                    savedHashMap.put(key, true);
                }
            }

            // drop saved preferences for menus that no longer exist
            Iterator<Map.Entry<String, Boolean>> iter = savedHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Boolean> entry = iter.next();
                if (!newHasmap.containsKey(entry.getKey()))
                    iter.remove();
            }
            // Example: response menus A, B, C and saved {A:true, B:false, D:true} become {A:true,
            // B:false, C:true}, and the result holds A and C.
            DdDataManager.savePreference(savedHashMap);


            HashMap<String, Boolean> storedHashMap = DdDataManager.getSavePreference();

            // The result follows the iteration order of the stored HashMap, not the order of the
            // menu response; the break means only the first menu with a given name is added.
            for (Map.Entry<String, Boolean> entry : storedHashMap.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                for (int i = 0; i < menuItems.size(); i++) {
                    if (key.equals(menuItems.get(i).getMenuName())) {
                        if (value) {
                            list.add(menuItems.get(i));
                            break;
                        }
                    }

                }
            }
            return list;
        } else {

            return menuItems;
        }

    }

    /**
     * Same parsing as getMenuItems, but it neither reads nor updates the saved preferences, so
     * hidden menus are included.
     */
    public ArrayList<MainMenuItem> getAllMenuItems() {
        String menuResponse = DdDataManager.getMenuResponse();
        MenuBaseModel menuBaseModel = new Gson().fromJson(menuResponse.toString(), MenuBaseModel.class);
        ArrayList<MainMenuItem> menuItems = menuBaseModel.getMainMenuItems();
        return menuItems;
    }

    /**
     * Looks up a menu by its order id among visible menus only; returns null when none matches,
     * including when the matching menu is hidden by preference.
     */
    public MainMenuItem getMenuItemAt(int order) {
        ArrayList<MainMenuItem> mainMenuItems = getMenuItems();
        MainMenuItem item = null;
        for (MainMenuItem mItem : mainMenuItems) {
            if (mItem.getMenuOrderId() == order) {
                item = mItem;
                break;
            }
        }

        return item;
    }

    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        // The order must match a visible main menu item, because the result of getMenuItemAt is
        // used without a null check.
        return getMenuItemAt(order).getSubMenuItem();
    }

    /**
     * Returns the first sub-menu whose order id equals subMenuOrder, or null when none does.
     */
    public SubMenuItem getSubMenuItem(int mainMenuOrder, int subMenuOrder) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);
        SubMenuItem item = null;
        for (SubMenuItem subMitem : subMenuItems) {
            if (subMitem.getSubMenuOrderId() == subMenuOrder) {
                item = subMitem;
                break;
            }
        }
        return item;
    }

    /**
     * Position counts sub-menus after sorting by ascending order id. Example: order ids 3, 1, 2
     * sort to 1, 2, 3, and position 1 gives order id 2. The sort changes only the freshly parsed
     * list, and a position outside the list throws IndexOutOfBoundsException.
     */
    public SubMenuItem getSubMenuItemAtPosition(int mainMenuOrder, int position) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);

        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem lhs, SubMenuItem rhs) {

                return lhs.getSubMenuOrderId() - rhs.getSubMenuOrderId();
            }
        });
        return subMenuItems.get(position);
    }

    /**
     * Uses the shared dialog layout with its default text and one OK button. The dialog is shown
     * and dismissed only while this activity is not finishing, and it is returned either way so
     * callers can attach listeners.
     */
    public Dialog showErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                  // Remove  Title Bar
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);     // Add Animation
        dialog.setContentView(R.layout.dialog_no_internet);                       // xml layout for dialog


        HelveticaTextView view = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        final HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFinishing refers to this activity, not to the Context passed in.
                if (mContext != null && !isFinishing()) {

                    dialog.dismiss();
                }
                // errorFlag[0] is set even when the dismiss was skipped because the activity is
                // finishing.
                errorFlag[0] = true;
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same flow as showErrorDialog, but it shows the no-internet text and OK sets
     * networkErrorFlag[0].
     */
    public Dialog showNetworkErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                  // Remove  Title Bar
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);     // Add Animation
        dialog.setContentView(R.layout.dialog_no_internet);                       // xml layout for dialog


        HelveticaTextView view = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        view.setText(mContext.getResources().getString(R.string.no_internet));
        final HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {

                    dialog.dismiss();
                }
                networkErrorFlag[0] = true;
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * No-internet dialog with an extra go-offline button. OK sets dismissOnFlag[0] and go-offline
     * sets offlineFlag[0]; both flags are set even when the dismiss is skipped because the
     * activity is finishing.
     */
    public Dialog showGoOfflineDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                  // Remove  Title Bar
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);     // Add Animation
        dialog.setContentView(R.layout.dialog_no_internet);                       // xml layout for dialog


        HelveticaTextView view = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        view.setText(mContext.getResources().getString(R.string.no_internet));
        final HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        final HelveticaTextView goOfflineTv = (HelveticaTextView) dialog.findViewById(R.id.go_offline_tv);
        // An empty cached menu response hides the go-offline button, so offlineFlag can only be
        // set while menu data is cached.
        if (!DdDataManager.getMenuResponse().isEmpty()) {
            goOfflineTv.setVisibility(View.VISIBLE);
        } else {
            goOfflineTv.setVisibility(View.GONE);
        }
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {

                    dialog.dismiss();
                }
                dismissOnFlag[0] = true;
            }
        });
        goOfflineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {

                    dialog.dismiss();
                }
                offlineFlag[0] = true;
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Unlike the other dialogs, this one is shown without the isFinishing check. OK becomes the
     * turn-on choice and the revealed cancel button the not-now choice; checkLoadImages reads
     * turnOnFlag[0] when the dialog closes. Closing it any other way leaves turnOnFlag[0] at its
     * previous value.
     */
    public Dialog showLoadImagesReminder(final Context mContext) {

        Log.d("GenericViewPager", "showLoadImagesReminder");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                  // Remove  Title Bar
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);     // Add Animation
        dialog.setContentView(R.layout.dialog_no_internet);                       // xml layout for dialog


        HelveticaTextView view = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        view.setText(mContext.getResources().getString(R.string.load_image_reminder));

        final HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        final HelveticaTextView cancelTv = (HelveticaTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setVisibility(View.VISIBLE);
        okTv.setText(mContext.getString(R.string.turn_on));
        cancelTv.setText(mContext.getString(R.string.not_now));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOnFlag[0] = true;

                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOnFlag[0] = false;
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Shows any message with one OK button; unlike showErrorDialog, dismissOnFlag[0] is set only
     * while the activity is not finishing.
     */
    public Dialog showDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                  // Remove  Title Bar
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);     // Add Animation
        dialog.setContentView(R.layout.dialog_no_internet);                       // xml layout for dialog


        HelveticaTextView view = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        view.setText(message);
        final HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {
                    dismissOnFlag[0] = true;
                    dialog.dismiss();
                }
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Two-button confirmation with the given message: OK sets exitFlag[0] true and cancel sets it
     * false, each only while the activity is not finishing, so callers read the choice after
     * dismissal.
     */
    public Dialog showExitDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                  // Remove  Title Bar
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);     // Add Animation
        dialog.setContentView(R.layout.dialog_no_internet);                       // xml layout for dialog

        HelveticaTextView view = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        view.setText(message);
        final HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        final HelveticaTextView cancelTv = (HelveticaTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setText(mContext.getResources().getString(R.string.cancel_txt));
        cancelTv.setVisibility(View.VISIBLE);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {
                    exitFlag[0] = true;
                    dialog.dismiss();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null && !isFinishing()) {
                    exitFlag[0] = false;
                    dialog.dismiss();
                }
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Dispatches by targetType to the matching detail fetch; only the three exact strings handled
     * here start a share, and any other value does nothing. The app list appears after the fetch
     * responds, and a failed fetch shows the error dialog instead.
     */
    public void shareDialog(final Context mContext, String targetLink, final String shareTitle, final String targetType) {

        if (targetType.equals("Text News")) {
            fetchTextNewsDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Video Static")) {
            fetchVideoDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Audio Static")) {
            fetchAudioDetailObject(targetLink, mContext, shareTitle, targetType);
        }
    }

    /**
     * Builds the text for the chosen app and starts that app directly with an explicit ACTION_SEND
     * intent. With details loaded, the text is the share link for the item's id and type, a blank
     * line, a title or short description, a blank line and a source line; without them, it is the
     * given title plus the source line. The subject is always the title with a fixed suffix.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo, String shareTitle, String targetType) {
        String content = "";

        // Twitter and messaging apps get the title instead of the short description
        if (packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms") || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging")) {
            Log.d("BaseActivityShare", "1spPackage");

            if (targetType.equals("Text News")) {
                if (feed != null) {
                    content =
                            String.format("http://api.dailyherald.example/share/?id=%s&type=%s", feed.getId(), "text") +
                                    "\n\n" + feed.getNewsTitle() + "\n\nSource :Daily Herald";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource :Daily Herald";
                }
            } else if (targetType.equals("Video Static")) {
                if (videoObject != null) {
                    content =
                            String.format("http://api.dailyherald.example/share/?id=%s&type=%s", videoObject.getId(), "video") +
                                    "\n\n" + videoObject.getVideoTitle() + "\n\nSource :Daily Herald";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource :Daily Herald";
                }
            } else if (targetType.equals("Audio Static")) {
                if (audioObject != null) {
                    content =
                            String.format("http://api.dailyherald.example/share/?id=%s&type=%s", audioObject.getId(), "audio") +
                                    "\n\n" + audioObject.getAudioTitle() + "\n\nSource :Daily Herald";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource :Daily Herald";
                }
            }
        } else {
            Log.d("BaseActivityShare", "2spPackage");
            // Text news uses its title in this branch too; only video and audio switch to their
            // short description.
            if (targetType.equals("Text News")) {
                if (feed != null) {
                    content =
                            String.format("http://api.dailyherald.example/share/?id=%s&type=%s", feed.getId(), "text") +
                                    "\n\n" + feed.getNewsTitle() + "\n\nSource : Daily Herald";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : Daily Herald";
                }
            } else if (targetType.equals("Video Static")) {
                if (videoObject != null) {
                    content =
                            String.format("http://api.dailyherald.example/share/?id=%s&type=%s", videoObject.getId(), "video")
                                    + "\n\n" + videoObject.getShortDesc() + "\n\nSource : Daily Herald";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : Daily Herald";
                }
            } else if (targetType.equals("Audio Static")) {
                if (audioObject != null) {
                    content =
                            String.format("http://api.dailyherald.example/share/?id=%s&type=%s", audioObject.getId(), "audio")
                                    + "\n\n" + audioObject.getShortDesc() + "\n\nSource : Daily Herald";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : Daily Herald";
                }
            }
        }


        // setComponent and setPackage both target the chosen app, so the system chooser is not
        // shown.
        Intent share = new Intent();
        share.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, content);
        share.putExtra(Intent.EXTRA_SUBJECT, shareTitle + " | DailyHerald");
        share.setPackage(packageName);
        startActivity(share);
    }

    /**
     * Fetches the item's details from the API host plus targetLink. A non-null response replaces
     * videoObject before share runs, so the shared text uses the new details.
     */
    private void fetchVideoDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "http://api.dailyherald.example" + targetLink;
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response leaves the previous videoObject in place, and share still runs.
                if (response != null) {
                    videoObject = new Gson().fromJson(response.toString(), VideoNewsObjectModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(BaseActivity.this.mContext);
            }
        });
        // Volley delivers listener callbacks on the main thread, so share can build its dialog
        // directly from onResponse.
        DDRequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Lists every activity that accepts a text/plain ACTION_SEND. packages and resInfosNew are
     * filled in the same order, so one chooser position indexes both. With several apps a titled
     * list is shown, with exactly one the share goes straight to it, and with none nothing
     * happens.
     */
    private void share(Context mContext, final String shareTitle, final String targetType) {
        final List<String> packages = new ArrayList<String>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<ResolveInfo> resInfosNew = new ArrayList<>();


        List<ResolveInfo> resInfos = BaseActivity.this.mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        resInfosNew.addAll(resInfos);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            int count = 0;
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                packages.add(packageName);
                count++;
            }

        }


        HelveticaTextView titleTextView = new HelveticaTextView(BaseActivity.this.mContext);
        titleTextView.setText(BaseActivity.this.mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivity.this.mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
        titleTextView.setTextColor(ContextCompat.getColor(BaseActivity.this.mContext, R.color.grey));
        titleTextView.setPadding((int) BaseActivity.this.mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);


        // The title font is loaded from the Helvetica asset on each call.
        Typeface tf = Typeface.createFromAsset(BaseActivity.this.mContext.getAssets(), "Helvetica.otf");


        titleTextView.setTypeface(tf);
        if (packages.size() > 1) {
            ArrayAdapter<String> adapter =
                    new ChooserArrayAdapter(BaseActivity.this.mContext, android.R.layout.select_dialog_item,
                            android.R.id.text1, packages);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this.mContext);

            builder.setCustomTitle(titleTextView)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            // The tapped position selects the package and its matching ResolveInfo
                            // from the two same-ordered lists.
                            invokeApplication(packages.get(item), resInfosNew.get(item), shareTitle, targetType);
                        }
                    }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0), shareTitle, targetType);
        }
    }

    /**
     * Same flow as fetchVideoDetailObject, filling audioObject instead.
     */
    private void fetchAudioDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "http://api.dailyherald.example" + targetLink;
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    audioObject = new Gson().fromJson(response.toString(), AudioNewsObjectModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(BaseActivity.this.mContext);
            }
        });
        DDRequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Same flow as fetchVideoDetailObject, filling feed with the text news details.
     */
    private void fetchTextNewsDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "http://api.dailyherald.example" + targetLink;
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    feed = new Gson().fromJson(response.toString(), TextNewsObjectsModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(BaseActivity.this.mContext);
            }
        });
        DDRequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Requests the Android banner settings. A response is cached as raw JSON before parsing, so
     * getBannerDetails and later failed requests can reuse it; on error the cached copy, if any,
     * is parsed instead.
     */
    public void fetchBannerSettings() {
        String url = "http://api.dailyherald.example/core_api_v1/get_banner_ad_settings/?device_type__iexact=Android";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            DdDataManager.saveBannerResponse(response.toString());
                            bannerSettingObj = new Gson().fromJson(response.toString(), BannerBaseModel.class);
                            onBannerFetched(bannerSettingObj);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("fetchBannerSettings", "Volley Error" + error.toString());
                // fall back to the last cached banner settings
                String responseString = DdDataManager.getBannerResponse();
                // An empty cached string means there is no fallback, and the held settings stay as
                // they were.
                if (!responseString.isEmpty()) {
                    bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
                    onBannerFetched(bannerSettingObj);
                }

            }
        });

        DDRequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Returns the first banner sub-model, or null when the settings are missing or their list is
     * empty.
     */
    private BannerSubModel onBannerFetched(BannerBaseModel bannerSettingObj) {
        BannerSubModel bannerSubModel = null;

        if (bannerSettingObj != null) {
            if (bannerSettingObj.getBannerSubModels().size() != 0) {
                bannerSubModel = bannerSettingObj.getBannerSubModels().get(0);
            }
        }
        return bannerSubModel;
    }

    /**
     * Re-reads the cached response on every call. When nothing is cached, it falls back to the
     * settings held from an earlier fetch, which may still be null and then gives null.
     */
    public BannerSubModel getBannerDetails() {
        String responseString = DdDataManager.getBannerResponse();
        if (!responseString.isEmpty()) {
            bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
        }
        return onBannerFetched(bannerSettingObj);
    }

    /**
     * Shows the top banner on only one call in every topBannerCount calls, using a counter stored
     * in DdDataManager. Example with a refresh count of 3: stored 0 shows and saves 1; 1 and 2
     * hide and save 2 and 3; then 3 resets to 0, shows and saves 1. Missing settings hide the
     * layout.
     */
    public void configureTopBanner(final MoPubView mopubAdViewTop, final AdView adMobBannerAdViewTop, final LinearLayout bannerTopLayout, Object topBannerType) {
        bannerTopLayout.setVisibility(View.VISIBLE);
        int count = DdDataManager.getTopBannerCount();
        BannerSubModel bannerSubModel = getBannerDetails();
        if (bannerSubModel == null) {
            bannerTopLayout.setVisibility(View.GONE);
        } else {
            // the banner is shown only once every topBannerRefreshCount calls
            int topBannerRefreshCount = bannerSubModel.getTopBannerCount();
            // A refresh count of zero or less resets every non-negative count, so the banner then
            // shows on each call.
            if (count >= topBannerRefreshCount) {
                count = 0;
            }
            // The next count is saved before visibility is decided, so the cycle advances on
            // hidden calls too.
            DdDataManager.saveTopBannerCount(count + 1);
            if (count != 0) {
                bannerTopLayout.setVisibility(View.GONE);
            } else {

                bannerTopLayout.setVisibility(View.VISIBLE);
                String topBannerEngine = bannerSubModel.getTopBannerEngine();
                // An empty engine string, or any value other than the three cases, leaves the
                // layout visible with neither ad view changed or loaded.
                if (!topBannerEngine.isEmpty()) {
                    switch (topBannerEngine) {
                        case "mopub":
                            mopubAdViewTop.setVisibility(View.VISIBLE);
                            adMobBannerAdViewTop.setVisibility(View.GONE);
                            configureMopubAds(mopubAdViewTop, bannerTopLayout);
                            break;
                        case "admob":
                            mopubAdViewTop.setVisibility(View.GONE);
                            adMobBannerAdViewTop.setVisibility(View.VISIBLE);
                            configureAdMobAds(adMobBannerAdViewTop, bannerTopLayout);
                            break;
                        case "off":
                            bannerTopLayout.setVisibility(View.GONE);
                            break;
                    }

                }
            }

        }
    }

    /**
     * Same counter cycle as configureTopBanner, applied to the bottom banner with its own refresh
     * count and engine from the settings.
     */
    public void configureBanner(final MoPubView mopubAdView, final AdView adMobBannerAdView, final LinearLayout bannerLayout) {
        bannerLayout.setVisibility(View.VISIBLE);
        int count = DdDataManager.getBottomBannerCount();
        BannerSubModel bannerSubModel = getBannerDetails();
        if (bannerSubModel == null) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            // the banner is shown only once every bottomBannerRefreshCount calls
            int bottomBannerRefreshCount = bannerSubModel.getBottomBannerCount();
            if (count >= bottomBannerRefreshCount) {
                count = 0;
            }
            DdDataManager.saveBottomBannerCountVideos(count + 1);
            if (count != 0) {
                bannerLayout.setVisibility(View.GONE);
            } else {

                bannerLayout.setVisibility(View.VISIBLE);
                String bottomBannerEngine = bannerSubModel.getBottomBannerEngine();
                if (!bottomBannerEngine.isEmpty()) {
                    switch (bottomBannerEngine) {
                        case "mopub":
                            mopubAdView.setVisibility(View.VISIBLE);
                            adMobBannerAdView.setVisibility(View.GONE);
                            configureMopubAds(mopubAdView, bannerLayout);
                            break;
                        case "admob":
                            mopubAdView.setVisibility(View.GONE);
                            adMobBannerAdView.setVisibility(View.VISIBLE);
                            configureAdMobAds(adMobBannerAdView, bannerLayout);
                            break;
                        case "off":
                            bannerLayout.setVisibility(View.GONE);
                            break;
                    }

                }


            }


        }
    }

    /**
     * Starts an AdMob request; the layout is kept visible after a successful load and hidden when
     * loading fails.
     */
    private void configureAdMobAds(AdView adMobBannerAdView, final LinearLayout bannerLayout) {

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBannerAdView.loadAd(adRequest);
        adMobBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("configureAdMobAds", "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("configureAdMobAds", "onAdOpened");

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLayout.setVisibility(View.VISIBLE);
                Log.d("configureAdMobAds", "onAdLoaded");
            }
        });
    }

    /**
     * Points the given MoPub view at the banner unit id and loads it, and the layout follows load
     * success or failure. Only the last view passed here is kept in mMopubAdView, so only that
     * view is destroyed in onDestroy.
     */
    private void configureMopubAds(final MoPubView mopubAdView, final LinearLayout bannerLayout) {
        Log.d("configureMopubAds", "--");
        mMopubAdView = mopubAdView;
        mMopubAdView.setAdUnitId(getString(R.string.mopub_banner_id));
        mMopubAdView.loadAd();
        mMopubAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                Log.d("configureMopubAds", "onBannerLoaded");
                bannerLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Log.d("configureMopubAds", "onBannerFailed");
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                Log.d("configureMopubAds", "onBannerClicked");
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                Log.d("configureMopubAds", "onBannerExpanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                Log.d("configureMopubAds", "onBannerCollapsed");
            }
        });
    }

    /**
     * Finds the sub-menu at the sorted position within the main menu with order mOrder, then loads
     * the first interstitial whose engine is non-empty and whose section matches sectionDetails,
     * ignoring case. At most one ad loads per call.
     */
    public void configureInterstitial(int position, int mOrder, String sectionDetails) {
        SubMenuItem subMenuItem = getSubMenuItemAtPosition(mOrder, position);
        if (subMenuItem != null) {
            ArrayList<InterstitialItem> interstitialItems = subMenuItem.getInterstitialItems();
            for (int i = 0; i < interstitialItems.size(); i++) {
                String adType = interstitialItems.get(i).getAdEngine();
                if (!adType.isEmpty() && sectionDetails.equalsIgnoreCase(interstitialItems.get(i).getSectionDetails())) {
                    loadInterstitial(adType);
                    break;
                }
            }

        }
    }

    /**
     * Engines other than mopub and admob load nothing.
     */
    private void loadInterstitial(String adType) {
        switch (adType) {
            case "mopub":
                configureMopubInterstitial();
                break;
            case "admob":
                configureAdMobInterstitial();
                break;

        }
    }

    /**
     * Creates a new AdMob interstitial on each call and shows it as soon as it finishes loading,
     * so the ad appears without any further call.
     */
    private void configureAdMobInterstitial() {
        Log.d("configureAdMobInterstitial::", "adType::");
        AdRequest adRequest = new AdRequest.Builder().build();
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_key));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("configureAdMobInterstitial::", "onAdClosed::");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("configureAdMobInterstitial::", "onAdFailedToLoad::");
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("configureAdMobInterstitial::", "onAdLeftApplication::");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                Log.d("configureAdMobInterstitial::", "onAdOpened::");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                Log.d("configureAdMobInterstitial::", "onAdLoaded::");
                if (mInterstitialAd.isLoaded()) {
                    // Playback is paused first, but only when setActivityContext was given a
                    // LiveTvActivity.
                    if (mActivityContext instanceof LiveTvActivity) {
                        ((LiveTvActivity) mActivityContext).pauseVideo();
                    }
                    mInterstitialAd.show();
                }
                super.onAdLoaded();
            }
        });
    }

    /**
     * Creates a new MoPub interstitial, stored so onDestroy can release it. It is shown once
     * loaded and ready, and nothing happens on failure. The listener is attached before load() so
     * the load callbacks reach it.
     */
    private void configureMopubInterstitial() {
        moPubInterstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_key));
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if (interstitial.isReady()) {
                    moPubInterstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.d("configureMopubInterstitial::", "onInterstitialShown::");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.d("configureMopubInterstitial::", "onInterstitialClicked::");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d("configureMopubInterstitial::", "onInterstitialDismissed::");
            }
        });
        moPubInterstitial.load();
    }

    @Override
    protected void onDestroy() {
        // Ad objects are released before super.onDestroy; each field is null if its ad type was
        // never configured in this activity.
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
        if (mMopubAdView != null) {
            mMopubAdView.destroy();
        }
        super.onDestroy();
    }
}
