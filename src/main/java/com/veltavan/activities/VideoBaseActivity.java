/*
 * Base YouTube-player activity for video screens, holding helpers they share: night-mode colouring
 * of the status bar and tabs, menu lookup from a cached menu JSON filtered by saved visibility
 * preferences, a set of dialogs that report the user's choice through one-element boolean arrays,
 * sharing that fetches a detail object and then lets the user pick a target app, and banner and
 * interstitial ads driven by cached banner settings. Most data comes from DdDataManager: the user,
 * the menu and banner responses, and the banner counters. Network calls go through the shared
 * Volley queue and finish later, so feed, videoObject, audioObject and bannerSettingObj are filled
 * in asynchronously. onCreate must run first because it sets mContext, which the tab, share and
 * banner helpers read. onDestroy releases the MoPub objects created here.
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
import com.google.android.youtube.player.YouTubeBaseActivity;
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

/**
 * Base Activity for video screens
 */
public class VideoBaseActivity extends YouTubeBaseActivity {

    /**
     * Set only through setActivityContext. The AdMob interstitial reads it to pause live video,
     * and while it is null nothing is paused.
     */
    private Activity mActivityContext;
    /**
     * Assigned in onCreate and read by changeTabColors, share and the Volley queue lookups, so
     * those helpers need onCreate to have run.
     */
    private Context mContext;
    /**
     * Last detail objects fetched for sharing. Each successful response overwrites one of them,
     * and invokeApplication falls back to the plain share title while the matching one is null.
     */
    private TextNewsObjectsModel feed;
    private AudioNewsObjectModel audioObject;
    private VideoNewsObjectModel videoObject;
    /**
     * Kept in fields so onDestroy can destroy them. Only the most recent banner view and
     * interstitial are held.
     */
    private MoPubView mMopubAdView;
    private MoPubInterstitial moPubInterstitial;
    /**
     * Replaced whenever a fetch succeeds or getBannerDetails finds a non-empty cache. Otherwise it
     * keeps its previous value, which may be null.
     */
    private BannerBaseModel bannerSettingObj;
    /**
     * Each flag is a single-element array that a dialog click listener writes and a caller reads
     * at index 0 after the dialog closes. The dialogs never clear these before showing, so a value
     * stays from an earlier dialog unless the caller resets it.
     */
    public boolean[] dismissOnFlag = {false};
    public boolean[] exitFlag = {false};
    public boolean[] networkErrorFlag = {false};
    public boolean[] errorFlag = {false};
    public boolean[] offlineFlag = {false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any helper that reads the mContext field runs, such as tab colouring,
        // sharing or banner requests.
        mContext = this;
        // Applies the night or day status-bar colour as soon as the window exists. onResume
        // repeats this so a mode change made elsewhere is picked up.
        changeStatusBarColor();
    }

    /**
     * Picks the status-bar colour from the saved user's night-mode flag. With no saved user, or
     * below Lollipop where setStatusBarColor does not exist, the window is left unchanged.
     */
    public void changeStatusBarColor() {
        if (DdDataManager.getUser() != null) {
            if (DdDataManager.getUser().isNightModeFlag()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    // setStatusBarColor only takes effect when the window draws the system bar
                    // background and the translucent-status flag is cleared, so both flags are set
                    // before the colour.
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
     * Unselected tab text is grey in both modes. At night the selected text and the indicator are
     * white; by day the selected text uses night_mode_color_tabs and the indicator uses dd_red.
     * With no saved user the tabs and status bar are left as they are.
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
            // Refreshes the status bar too, so the tabs and the status bar always change together.
            changeStatusBarColor();
        }
    }

    public void setActivityContext(Activity context) {
        this.mActivityContext = context;
    }

    /**
     * order is 1-based in the filtered menu list, so order 3 reads index 2. Only order 1 also runs
     * the daily load-images reminder. The screen name sent to analytics is the menu name plus the
     * screen string.
     */
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        if (order == 1) {
            checkLoadImages(mActivity);
        }

        // Any failure here, such as an order beyond the list or a missing menu cache, is swallowed
        // so screen logging never interrupts navigation.
        try {
            String screenName = getMenuItems().get(order - 1).getMenuName() + " " + getString(R.string.screen);
            GAUtils.logScreenName(screenName);
        } catch (Exception e) {

        }
    }

    /**
     * True exactly when DdDataManager holds a saved user.
     */
    public boolean checkUserAvailable() {
        User user = DdDataManager.getUser();
        if (user != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no saved user, images load by default. Otherwise the user's own flag decides.
     */
    public boolean checkLoadImages() {
        User user = DdDataManager.getUser();
        if (user == null) {
            return true;
        }
        return user.isLoadNewsImageFlag();
    }

    /**
     * Runs only when a saved user has turned images off. It shows the reminder at most once per
     * calendar day by comparing the stored history date with today, both cut to local midnight.
     */
    private void checkLoadImages(final Activity mActivity) {
        User user = DdDataManager.getUser();
        if (user != null && !user.isLoadNewsImageFlag()) {
            // Today at 00:00:00.000 local time is the reference point the stored date is measured
            // against.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // Starts as now but is overwritten below with the stored date at midnight.
            Date historyDate = new Date();

            long historyTime = DdDataManager.getHistoryDate();
            Calendar historyCal = Calendar.getInstance();
            historyCal.setTimeInMillis(historyTime);
            historyCal.set(Calendar.HOUR_OF_DAY, 0);
            historyCal.set(Calendar.MINUTE, 0);
            historyCal.set(Calendar.SECOND, 0);
            historyCal.set(Calendar.MILLISECOND, 0);
            historyDate.setTime(historyCal.getTimeInMillis());
            Date todayDate = new Date();
            todayDate.setTime(cal.getTimeInMillis());
            // Example: stored 10:00 yesterday becomes yesterday's midnight, which is before
            // today's midnight, so the dialog shows. Stored 08:00 today becomes today's midnight,
            // which is not before it, so the dialog is skipped.
            if (historyDate.before(todayDate)) {
                Dialog dialog = showLoadImagesReminder(mContext);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // turnOnFlag is written by the reminder's buttons just before they
                        // dismiss. Dismissing by back or by tapping outside leaves whatever value
                        // it held before.
                        if (turnOnFlag[0]) {
                            if (DdDataManager.getUser() != null) {
                                // Saves the change so checkLoadImages() and later sessions see
                                // images as enabled.
                                DdDataManager.getUser().setLoadNewsImageFlag(true);
                                DdDataManager.saveUser(DdDataManager.getUser());
                            }
                            // Only these four activity types are told to refresh their drawer
                            // adapter; any other host keeps its old drawer contents.
                            if (mActivity instanceof GenericViewPagerActivity) {
                                ((GenericViewPagerActivity) mActivity).notidySlideDrawerAdapter();
                            } else if (mActivity instanceof WeatherActivity) {
                                ((WeatherActivity) mActivity).notidySlideDrawerAdapter();
                            } else if (mActivity instanceof TwitterMessagesActivity) {
                                ((TwitterMessagesActivity) mActivity).notidySlideDrawerAdapter();
                            } else if (mActivity instanceof LiveTvActivity) {
                                ((LiveTvActivity) mActivity).notidySlideDrawerAdapter();
                            }
                            // Sends the new setting to the server under the "Load Images" label.
                            ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                        }
                    }
                });
            }
            // Stored on every pass through this branch, whether or not the dialog appeared, so
            // later calls on the same day skip the reminder.
            DdDataManager.saveHistoryDate(cal.getTimeInMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeStatusBarColor();
    }

    /**
     * Parses the cached menu JSON on every call. When a saved preference map exists, it reconciles
     * that map with the current menu names, persists it, and returns only the items whose saved
     * value is true.
     */
    public ArrayList<MainMenuItem> getMenuItems() {
        ArrayList<MainMenuItem> menuItems;
        ArrayList<MainMenuItem> list;
        Log.d("checkth","Counthere");
        String menuResponse = DdDataManager.getMenuResponse();
        // Each call gets fresh model objects, so callers may sort or change the returned lists
        // without affecting later calls.
        MenuBaseModel menuBaseModel = new Gson().fromJson(menuResponse.toString(), MenuBaseModel.class);
        menuItems = menuBaseModel.getMainMenuItems();
        Log.d("FilterData111","getMenuItems11  ::");
        // Example: menu A, B, C with saved {A:true, B:false, D:true} becomes {A:true, B:false,
        // C:true} after adding C and removing D, so the result holds A and C.
        if (DdDataManager.getSavePreference() != null) {
            list = new ArrayList<>();
            HashMap<String, Boolean> savedHashMap = DdDataManager.getSavePreference();
            HashMap<String, Boolean> newHasmap = new HashMap<>();
            Log.d("FilterData111","getMenuItems  ::");
            // Names are collected into a map, so duplicate menu names collapse into one key.
            for (int i = 0; i < menuItems.size(); i++) {
                newHasmap.put(menuItems.get(i).getMenuName(), true);
            }

            // Menu entries never seen before are added as visible.
            for (Map.Entry<String,Boolean> entry : newHasmap.entrySet()) {
                String key = entry.getKey();
                if(!savedHashMap.containsKey(key)){
                    savedHashMap.put(key,true);
                }
            }

            // The iterator's remove is used because removing through the map while looping over
            // its entry set would throw ConcurrentModificationException.
            Iterator<Map.Entry<String, Boolean>> iter = savedHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Boolean> entry = iter.next();
                // Drops saved names that are no longer in the menu, so the stored map tracks the
                // current menu exactly.
                if(!newHasmap.containsKey(entry.getKey())){
                    iter.remove();
                }
            }

            DdDataManager.savePreference(savedHashMap);

            // The result follows the iteration order of the saved map, not the JSON order. Use
            // getMenuItemAt to find an item by its order id.
            for (Map.Entry<String,Boolean> entry : DdDataManager.getSavePreference().entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();

                for (int j = 0; j < menuItems.size(); j++) {
                    // Only the first item with a matching name is taken, and entries saved as
                    // false are skipped. The Boolean value is unboxed here.
                    if (key.equals(menuItems.get(j).getMenuName()) && value) {
                        list.add(menuItems.get(j));
                        break;
                    }
                }
            }
        } else {
            // With no saved preferences, every item is returned in JSON order.
            list = menuItems;
        }
        return list;
    }

    /**
     * Same parse as getMenuItems but with no preference filtering, so hidden items are included.
     */
    public ArrayList<MainMenuItem> getAllMenuItems() {
        ArrayList<MainMenuItem> menuItems;
        String menuResponse = DdDataManager.getMenuResponse();

        MenuBaseModel menuBaseModel = new Gson().fromJson(menuResponse.toString(), MenuBaseModel.class);
        menuItems = menuBaseModel.getMainMenuItems();
        return menuItems;
    }

    /**
     * Matches on getMenuOrderId rather than list position. Returns null when that order is hidden
     * by preferences or absent.
     */
    public MainMenuItem getMenuItemAt(int order) {
        ArrayList<MainMenuItem> mainMenuItems = getMenuItems();
        MainMenuItem menuItem = null;
        for (MainMenuItem item : mainMenuItems) {
            if (item.getMenuOrderId() == order) {
                menuItem = item;
                break;
            }
        }
        return menuItem;
    }

    /**
     * The order must belong to a visible menu item, because the lookup result is used without a
     * null check.
     */
    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        MainMenuItem mainMenuItem = getMenuItemAt(order);
        return mainMenuItem.getSubMenuItem();
    }

    /**
     * Matches on the sub-menu order id and returns null when no item has it.
     */
    public SubMenuItem getSubMenuItem(int mainMenuOrder, int subMenuOrder) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);
        SubMenuItem subMenuItem = null;
        for (SubMenuItem item : subMenuItems) {
            if (item.getSubMenuOrderId() == subMenuOrder) {
                subMenuItem = item;
                break;
            }
        }
        return subMenuItem;
    }

    /**
     * Sorts the sub-items by order id in ascending order, then indexes into the result. Example:
     * ids 3, 1, 2 become 1, 2, 3, so position 1 returns id 2. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public SubMenuItem getSubMenuItemAtPosition(int mainMenuOrder, int position) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem p1, SubMenuItem p2) {
                return p1.getSubMenuOrderId() - p2.getSubMenuOrderId(); // Ascending
            }
        });
        return subMenuItems.get(position);
    }

    /**
     * Uses the no-internet layout with its default text. OK sets errorFlag. The dialog is shown
     * only while this activity is not finishing, but it is returned either way so the caller can
     * attach listeners.
     */
    public Dialog showErrorDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView view1 = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);


        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFinishing refers to this activity, not to the context passed in, so the guard
                // protects this window's lifetime.
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // Set even when the dismiss was skipped, so callers still learn that OK was
                // tapped.
                errorFlag[0] = true;
            }
        });

        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same layout with the no-internet message. OK sets networkErrorFlag whether or not the
     * dismiss ran.
     */
    public Dialog showNetworkErrorDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.no_internet));
        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Shows the no-internet message with OK and go-offline buttons. OK sets dismissOnFlag and
     * go-offline sets offlineFlag.
     */
    public Dialog showGoOfflineDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.no_internet));
        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        HelveticaTextView goOfflineTv = (HelveticaTextView) dialog.findViewById(R.id.go_offline_tv);

        // The go-offline button is visible only when a menu response is cached, which is the data
        // offline browsing reads.
        if (!DdDataManager.getMenuResponse().isEmpty()) {
            goOfflineTv.setVisibility(View.VISIBLE);
        }else{
            goOfflineTv.setVisibility(View.GONE);
        }
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                dismissOnFlag[0] = true;
            }
        });
        goOfflineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Written by showLoadImagesReminder's buttons and read by the dismiss listener in
     * checkLoadImages.
     */
    public boolean[] turnOnFlag = {false};
    /**
     * Shows the dialog without checking whether the activity is finishing. Both buttons set
     * turnOnFlag before dismissing, so the dismiss listener sees the choice.
     */
    public Dialog showLoadImagesReminder(Context mContext) {
        Log.d("GenericViewPager", "showLoadImagesReminder");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.load_image_reminder));
        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        HelveticaTextView cancelTv = (HelveticaTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setVisibility(View.VISIBLE);
        okTv.setText(mContext.getString(R.string.turn_on));
        cancelTv.setText(mContext.getString(R.string.not_now));

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Generic one-button message dialog. OK sets dismissOnFlag and closes the dialog only while
     * the activity is not finishing, so a tap during finishing records nothing.
     */
    public Dialog showDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);
        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * OK sets exitFlag to true and cancel sets it to false, both only while the activity is not
     * finishing. Closing with back leaves exitFlag unchanged.
     */
    public Dialog showExitDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);

        HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);
        HelveticaTextView okTv = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        HelveticaTextView cancelTv = (HelveticaTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setText(mContext.getResources().getString(R.string.cancel_txt));
        cancelTv.setVisibility(View.VISIBLE);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    exitFlag[0] = true;
                    dialog.dismiss();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Only the three exact type strings start a fetch; any other value does nothing. Each fetch
     * fills its own detail field and then calls share.
     */
    public void shareDialog(Context mContext, String targetLink, String shareTitle, String targetType) {
        if (targetType.equals("Text News")) {
            fetchTextNewsDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Video Static")) {
            fetchVideoDetailObject(targetLink, mContext, shareTitle, targetType);

        } else if (targetType.equals("Audio Static")) {
            fetchAudioDetailObject(targetLink, mContext, shareTitle, targetType);
        }
    }

    /**
     * Builds the share text from the fetched detail object. For the four listed messaging-style
     * packages, video and audio use the title; for every other package they use the short
     * description. Text news always uses the title. The text is the share link with id and type, a
     * blank line, the title or description, and a source line. With no detail object the plain
     * share title is used instead.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo, String shareTitle, String targetType) {
        String content = "";

        // Matching is by substring, so any package name that contains one of these names takes
        // this branch too.
        if (packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms") || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging")) {
            Log.d("BaseActivityShare", "1spPackage");
            if (targetType.equals("Text News")) {
                if (feed != null) {
                    content = String.format("http://api.brightwire.example/share/?id=%s&type=%s", feed.getId(), "text") + "\n\n" + feed.getNewsTitle() + "\n\nSource :Brightwire";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource :Brightwire";
                }
            } else if (targetType.equals("Video Static")) {
                if (videoObject != null) {
                    content = String.format("http://api.brightwire.example/share/?id=%s&type=%s", videoObject.getId(), "video") + "\n\n" + videoObject.getVideoTitle() + "\n\nSource :Brightwire";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource :Brightwire";
                }
            } else if (targetType.equals("Audio Static")) {
                if (audioObject != null) {
                    content = String.format("http://api.brightwire.example/share/?id=%s&type=%s", audioObject.getId(), "audio") + "\n\n" + audioObject.getAudioTitle() + "\n\nSource :Brightwire";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource :Brightwire";
                }
            }

        } else {
            Log.d("BaseActivityShare", "2spPackage");
            if (targetType.equals("Text News")) {
                if (feed != null) {
                    content = String.format("http://api.brightwire.example/share/?id=%s&type=%s", feed.getId(), "text") + "\n\n" + feed.getNewsTitle() + "\n\nSource : Brightwire";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : Brightwire";
                }
            } else if (targetType.equals("Video Static")) {
                if (videoObject != null) {
                    content = String.format("http://api.brightwire.example/share/?id=%s&type=%s", videoObject.getId(), "video") + "\n\n" + videoObject.getShortDesc() + "\n\nSource : Brightwire";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : Brightwire";
                }
            } else if (targetType.equals("Audio Static")) {
                if (audioObject != null) {
                    content = String.format("http://api.brightwire.example/share/?id=%s&type=%s", audioObject.getId(), "audio") + "\n\n" + audioObject.getShortDesc() + "\n\nSource : Brightwire";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : Brightwire";
                }
            }
        }

        // The chosen activity is named explicitly, so the system chooser is bypassed and the text
        // goes straight to that app.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The subject is the share title with a fixed suffix, whichever branch built the body.
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle + " | Brightwire");
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /**
     * Requests the base API host plus targetLink. On success it parses videoObject, keeping the
     * old value if the response is null, and then opens the share picker. On error it shows the
     * error dialog and sharing stops.
     */
    private void fetchVideoDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "http://api.brightwire.example" + targetLink;

        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    videoObject = new Gson().fromJson(response.toString(), VideoNewsObjectModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The mContext parameter shadows the field, so the field is named explicitly to
                // show the dialog on this activity.
                showErrorDialog(VideoBaseActivity.this.mContext);
            }
        });
        // The queue is looked up through the field, so this needs onCreate to have run.
        DDRequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Finds every activity that accepts a plain-text send. With more than one, it shows a picker
     * list; with exactly one, it launches it directly; with none, nothing happens. The lookups and
     * the dialog use the mContext field.
     */
    private void share(Context mContext, final String shareTitle, final String targetType) {
        final List<String> packages = new ArrayList<String>();
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
        List<ResolveInfo> resInfos = this.mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        // A copy the picker callback indexes into, parallel to packages.
        resInfosNew.addAll(resInfos);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            int count = 0;
            // Adds one package entry per resolved activity, so a package with two share activities
            // appears twice, at the same indices as its ResolveInfo entries.
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                packages.add(packageName);
                count++;
            }
        }


        HelveticaTextView titleTextView = new HelveticaTextView(this.mContext);
        titleTextView.setText(this.mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));

        titleTextView.setTextColor(ContextCompat.getColor(this.mContext, R.color.grey));
        // Left padding comes from a dimension resource. Top and bottom padding are a fixed 30
        // pixels.
        titleTextView.setPadding((int) this.mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
        // The typeface is loaded from assets on every share call.
        Typeface tf = Typeface.createFromAsset(this.mContext.getAssets(), "Helvetica.otf");
        titleTextView.setTypeface(tf);


        if (packages.size() > 1) {
            ArrayAdapter<String> adapter = new ChooserArrayAdapter(this.mContext,
                    android.R.layout.select_dialog_item, android.R.id.text1,
                    packages);
            new AlertDialog.Builder(this.mContext)
                    .setCustomTitle(titleTextView).setAdapter(
                    adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int item) {
                            // The tapped row index picks both the package and its ResolveInfo,
                            // relying on the two lists sharing indices.
                            invokeApplication(packages.get(item), resInfosNew.get(item), shareTitle, targetType);
                        }
                    }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0), shareTitle, targetType);
        }
    }

    /**
     * Same flow as the video fetch, filling audioObject before opening the share picker. A failure
     * shows the error dialog and does not share.
     */
    private void fetchAudioDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "http://api.brightwire.example" + targetLink;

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
                showErrorDialog(VideoBaseActivity.this.mContext);
            }
        });
        DDRequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Same flow as the video fetch, filling feed for text news before opening the share picker. A
     * failure shows the error dialog and does not share.
     */
    private void fetchTextNewsDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {


        String url = "http://api.brightwire.example" + targetLink;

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
                showErrorDialog(VideoBaseActivity.this.mContext);
            }
        });
        DDRequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }
    /**
     * Requests the Android banner settings. On success it caches the raw JSON and parses it into
     * bannerSettingObj. On failure it reparses the cached JSON when one exists. The lasting
     * effects are the cache and that field; the banner chosen by onBannerFetched is not used here.
     */
    public void fetchBannerSettings() {
        String url = "http://api.brightwire.example/core_api_v1/get_banner_ad_settings/?device_type__iexact=Android";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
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
                String responseString = DdDataManager.getBannerResponse();
                // An empty cache, such as before any successful fetch, leaves bannerSettingObj as
                // it was.
                if (!responseString.isEmpty()) {
                    bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
                    onBannerFetched(bannerSettingObj);

                }
            }
        });
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Returns the first banner sub-model, or null when the settings are null or have no
     * sub-models. Later entries are never read.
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
     * Reparses the cached banner JSON when it is not empty. Otherwise it falls back to whatever
     * bannerSettingObj already holds, which may be null and then gives null.
     */
    public BannerSubModel getBannerDetails() {
        String responseString = DdDataManager.getBannerResponse();
        if (!responseString.isEmpty()) {
            bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
        }
        return onBannerFetched(bannerSettingObj);
    }

    /**
     * Shows the top banner once every N calls, where N is the top banner count in the settings,
     * and keeps the running count in DdDataManager. With no banner settings the whole top layout
     * is hidden.
     */
    public void configureTopBanner(final MoPubView mopubAdViewTop, final AdView adMobBannerAdViewTop, final LinearLayout bannerTopLayout, final Object topBannerType) {
        bannerTopLayout.setVisibility(View.VISIBLE);
        int count = DdDataManager.getTopBannerCount();
        BannerSubModel bannerSubModel = getBannerDetails();
        if (bannerSubModel == null) {
            bannerTopLayout.setVisibility(View.GONE);
        } else {

                int topBannerRefreshCount = bannerSubModel.getTopBannerCount();

                // Example with N = 3: stored 0 shows and saves 1; stored 1 hides and saves 2;
                // stored 2 hides and saves 3; stored 3 resets to 0, shows, and saves 1. With N of
                // 0 or less the count always resets, so the banner shows on every call.
                if (count >= topBannerRefreshCount) {
                    count = 0;
                }
                // The next count is saved before the visibility decision, so a hidden call still
                // advances the cycle.
                DdDataManager.saveTopBannerCount(count + 1);
                if (count != 0) {
                    bannerTopLayout.setVisibility(View.GONE);
                } else {
                    bannerTopLayout.setVisibility(View.VISIBLE);
                    String topBannerEngine = bannerSubModel.getTopBannerEngine();
                    if (!topBannerEngine.isEmpty()) {
                        // "mopub" and "admob" show one ad view, hide the other, and load it; "off"
                        // hides the layout. Any other value, like an empty engine, leaves the
                        // layout visible and both ad views as they were.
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
                            default:
                                break;
                        }
                    }
                }

        }
    }

    /**
     * Same once-every-N cycle as the top banner, using the bottom banner count from the settings
     * and the stored bottom count. The next value is stored through saveBottomBannerCountVideos.
     */
    public void configureBanner(final MoPubView mopubAdView, final AdView adMobBannerAdView, final LinearLayout bannerLayout) {
        bannerLayout.setVisibility(View.VISIBLE);
        int count = DdDataManager.getBottomBannerCount();
        BannerSubModel bannerSubModel = getBannerDetails();
        if (bannerSubModel == null) {
            bannerLayout.setVisibility(View.GONE);
        } else {
                int bottomBannerRefreshCount = bannerSubModel.getBottomBannerCount();
                // Example with N = 2: stored 0 shows and saves 1; stored 1 hides and saves 2;
                // stored 2 resets to 0, shows, and saves 1.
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
                        // Engine values are handled exactly as for the top banner: "mopub" or
                        // "admob" loads that network's view, "off" hides the layout, and anything
                        // else changes nothing.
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
                            default:
                                break;
                        }
                    }
                }

        }
    }

    /**
     * The container's visibility follows the AdMob load result: it is hidden when the ad fails and
     * shown when it loads. The other callbacks only log.
     */
    private void configureAdMobAds(final AdView adMobBannerAdView, final LinearLayout bannerLayout) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBannerAdView.loadAd(adRequest);
        adMobBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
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
     * Stores the view in mMopubAdView so onDestroy can destroy it. The ad unit comes from a string
     * resource, and the container is shown on load and hidden on failure.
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
     * Sorts the sub-menu items, takes the one at this position, and loads the first interstitial
     * item whose engine is not empty and whose section details match, ignoring case. Example:
     * items (admob, "list") and (mopub, "detail") with sectionDetails "Detail" load MoPub. At most
     * one ad loads per call.
     */
    public void configureInterstitial(int position, int mOrder, String sectionDetails) {
        SubMenuItem subMenuItem = getSubMenuItemAtPosition(mOrder, position);
        if (subMenuItem != null) {
            ArrayList<InterstitialItem> interstitialItems = subMenuItem.getInterstitialItems();
            for (int i = 0; i < interstitialItems.size(); i++) {
                String adType = interstitialItems.get(i).getAdEngine();
                if (!adType.isEmpty() && sectionDetails.equalsIgnoreCase(interstitialItems.get(i).getSectionDetails())) {
                    loadInterstitial(adType);
                    return;
                }
            }
        }
    }

    /**
     * "mopub" and "admob" load the matching interstitial. Any other engine value loads nothing.
     */
    private void loadInterstitial(String adType) {
        switch (adType) {
            case "mopub":
                configureMopubInterstitial();
                break;
            case "admob":
                configureAdMobInterstitial();
                break;
            default:
                break;
        }
    }

    private void configureAdMobInterstitial( ) {
        Log.d("configureAdMobInterstitial::","adType::");
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new interstitial is built on each call and held only in this local, which the listener
        // captures, so onDestroy never touches it.
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_key));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("configureAdMobInterstitial::","onAdClosed::");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("configureAdMobInterstitial::","onAdFailedToLoad::");
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("configureAdMobInterstitial::","onAdLeftApplication::");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                Log.d("configureAdMobInterstitial::","onAdOpened::");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                Log.d("configureAdMobInterstitial::","onAdLoaded::");
                // The ad is shown as soon as it loads. Live video is paused first when the
                // activity passed to setActivityContext is a LiveTvActivity.
                if (mInterstitialAd.isLoaded()) {
                    if (mActivityContext instanceof LiveTvActivity) {
                        ((LiveTvActivity) mActivityContext).pauseVideo();
                    }
                    mInterstitialAd.show();
                }
                // The superclass callback runs after the show attempt. Failures and the other
                // events are only logged.
                super.onAdLoaded();
            }
        });
    }

    /**
     * Each call builds a new interstitial and replaces the field, so onDestroy releases only the
     * latest one. It is shown as soon as it loads and is ready, and failures are ignored.
     */
    private void configureMopubInterstitial() {
        moPubInterstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_key));
        // The listener is attached before load() so the loaded callback that triggers show is
        // received.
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
                Log.d("configureMopubInterstitial::","onInterstitialShown::");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.d("configureMopubInterstitial::","onInterstitialClicked::");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d("configureMopubInterstitial::","onInterstitialDismissed::");
            }
        });
        moPubInterstitial.load();
    }

    /**
     * Releases the MoPub interstitial and banner view before the superclass tears down the
     * activity. The AdMob views and interstitials are not released here.
     */
    @Override
    protected void onDestroy() {
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }

        if (mMopubAdView != null) {
            mMopubAdView.destroy();
        }
        super.onDestroy();

    }
}
