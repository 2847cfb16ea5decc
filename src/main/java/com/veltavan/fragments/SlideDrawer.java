/*
 * Builds and drives a navigation drawer menu. setup takes the host's drawer layout and the
 * server-supplied main menu items, sorts them, adds fixed SETTINGS and HELP rows, and hands the
 * combined list to SlideMenuAdapter. A row tap only closes the drawer and records the position.
 * The toggle's close callback then runs itemClicked, which picks an activity, the store page or
 * the share flow from the row's action type or name. Toggle rows report flag changes to the server
 * through updateFlagsAPI, and the notification settings round trip writes the system's
 * notification state back into the stored user.
 */
package com.veltavan.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.AboutActivity;
import com.veltavan.activities.FeedbackActivity;
import com.veltavan.activities.GenericViewPagerActivity;
import com.veltavan.activities.LiveTvActivity;
import com.veltavan.activities.NotificationActivity;
import com.veltavan.activities.NotificationCenterActivity;
import com.veltavan.activities.PetitionActivity;
import com.veltavan.activities.PreferenceListActivity;
import com.veltavan.activities.TwitterMessagesActivity;
import com.veltavan.activities.UserBrowsedActvity;
import com.veltavan.activities.UserDescriptionActivity;
import com.veltavan.activities.WeatherActivity;
import com.veltavan.adapters.ChooserArrayAdapter;
import com.veltavan.adapters.SlideMenuAdapter;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.ShareDetail;
import com.veltavan.models.ShareDetailBaseModel;
import com.veltavan.models.SlideMenuItems;
import com.veltavan.models.User;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;
import com.veltavan.utils.NotificationsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * setup builds its adapter from both, so mMenuList must be injected by onCreateView and mContext
 * set by onAttach before setup is called.
 */
public class SlideDrawer extends BaseFragment {

    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    /**
     * This is the same list object the caller passed to setup, so the sort in addItemsToMenuList
     * also reorders the caller's list; after the sort its indices match the first rows of
     * mSlideMenuItems.
     */
    private ArrayList<MainMenuItem> mMainMenuItems;
    /**
     * Holds every drawer row in display order: the sorted main menu items, then the SETTINGS
     * header and its four rows, then the HELP header and its four rows.
     */
    private ArrayList<SlideMenuItems> mSlideMenuItems = new ArrayList<>();
    private OnSlideDrawerChanges mCallback;
    /**
     * Request code that pairs showNotificationSettings with the matching branch in
     * onActivityResult.
     */
    private static final int INTENT_RESULT_CODE = 300;
    /**
     * Name of the screen now shown; itemClicked ignores a tap on a row whose name equals it,
     * ignoring case.
     */
    private String mSelectedMenuItem;
    private Context mContext;
    /**
     * A row tap sets this flag and onDrawerClosed consumes it once, so the tapped action runs only
     * after the drawer has fully closed.
     */
    private boolean itemClick = false;
    /**
     * Recorded along with itemClick; it indexes mSlideMenuItems and, for main menu rows,
     * mMainMenuItems too.
     */
    private int mPositionClicked = 0;
    private Activity mActivity;
    private SlideMenuAdapter slideMenuAdapter;
    @InjectView(R.id.menu_list)
    ListView mMenuList;

    /**
     * Host activities implement this to hear about menu clicks; onAttach picks it up when present.
     */
    public interface OnSlideDrawerChanges {

        void onMenuItemClicked();
    }

    public SlideDrawer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Fills mMenuList from the inflated layout; initializeAdapter, reached through setup,
        // needs this list to exist.
        ButterKnife.inject(this, view);

        return view;
    }

    private void addItemsToMenuList() {

        // Sorts in place, ascending by menu order id; for example, ids 3, 1, 2 become 1, 2, 3.
        Collections.sort(mMainMenuItems, new Comparator<MainMenuItem>() {
            @Override
            public int compare(MainMenuItem mainMenuItem, MainMenuItem mainMenuItem2) {
                return mainMenuItem.getMenuOrderId() - mainMenuItem2.getMenuOrderId();
            }
        });

        for (int i = 0; i < mMainMenuItems.size(); i++) {
            // Each main menu row takes its action type from its first sub menu item, so every main
            // menu item needs at least one, or get(0) throws IndexOutOfBoundsException. The image
            // is passed as a name string and the drawable as null.
            SlideMenuItems slideMenuItem = addSlideMenuItem(mMainMenuItems.get(i).getMenuName(),
                    1, "plain_view", mMainMenuItems.get(i)
                            .getMenuImage(),
                    null, mMainMenuItems.get(i).getSubMenuItem().get(0).getSubMenuAction());

            mSlideMenuItems.add(slideMenuItem);

        }

        // Fixed rows are appended after the server rows, so main menu rows keep positions 0 to
        // n-1.
        addSettingsItems();

        addHelpItems();

        initializeAdapter();

    }



    private void initializeAdapter() {

        // Besides the rows, the adapter receives the selected menu name, this fragment and the
        // activity.
        slideMenuAdapter = new SlideMenuAdapter(
                mContext, mSlideMenuItems, mSelectedMenuItem, this, mActivity);
        mMenuList.setAdapter(slideMenuAdapter);

        // The listener starts nothing itself; closing the drawer leads to onDrawerClosed, which
        // reads itemClick and mPositionClicked.
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                closeDrawer();
                itemClick = true;
                mPositionClicked = position;
            }
        });
    }

    private void addHelpItems() {

        // Header rows use menu type 2 and no drawable, while regular rows use type 1. No branch in
        // itemClicked matches "HELP", so tapping the header launches nothing.
        SlideMenuItems slideMenuItem = addSlideMenuItem("HELP", 2,
                "plain_view", "", null, "HELP");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("Feedback", 1, "plain_view",
                "", ContextCompat.getDrawable(mContext, R.drawable.menu_feedback), "Feedback");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("Rate App", 1, "plain_view",
                "", ContextCompat.getDrawable(mContext, R.drawable.menu_rate), "Rate App");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("Share App", 1, "plain_view",
                "", ContextCompat.getDrawable(mContext, R.drawable.menu_share), "Share App");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("About", 1, "plain_view", "",
                ContextCompat.getDrawable(mContext, R.drawable.menu_about_us), "About");
        mSlideMenuItems.add(slideMenuItem);

    }

    /**
     * Each row's action type equals its name, and those strings are what itemClicked and
     * updateFlagsAPI compare against.
     */
    private void addSettingsItems() {

        SlideMenuItems slideMenuItem = addSlideMenuItem("SETTINGS",
                2,
                "plain_view", "", null, "SETTINGS");
        mSlideMenuItems.add(slideMenuItem);

        // Of the toggle_view rows, Night Mode and Load Images match no branch in itemClicked, so
        // tapping them starts nothing from here; Notification matches by name and opens
        // NotificationActivity.
        slideMenuItem = addSlideMenuItem("Night Mode", 1,
                "toggle_view", "", ContextCompat.getDrawable(mContext, R.drawable.menu_night_mode),
                "Night Mode");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("News Preference", 1,
                "plain_view", "",
                ContextCompat.getDrawable(mContext, R.drawable.preference), "News Preference");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("Notification", 1,
                "toggle_view", "",
                ContextCompat.getDrawable(mContext, R.drawable.menu_notifications),
                "Notification");
        mSlideMenuItems.add(slideMenuItem);

        slideMenuItem = addSlideMenuItem("Load Images", 1,
                "toggle_view", "",
                ContextCompat.getDrawable(mContext, R.drawable.menu_load_images), "Load Images");
        mSlideMenuItems.add(slideMenuItem);

    }

    /**
     * Copies each argument onto a new SlideMenuItems; the last argument becomes the action type
     * that itemClicked branches on.
     */
    private SlideMenuItems addSlideMenuItem(String menuName, int menuType, String menuViewType,
            String menuImage, Drawable menuImageDrawable, String subMenuActionType) {

        SlideMenuItems slideMenuItem = new SlideMenuItems();
        slideMenuItem.setMenuName(menuName);
        slideMenuItem.setMenuType(menuType);
        slideMenuItem.setMenuViewType(menuViewType);
        slideMenuItem.setMenuImage(menuImage);
        slideMenuItem.setMenuImageDrawable(menuImageDrawable);
        slideMenuItem.setMenuActionType(subMenuActionType);

        return slideMenuItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        // Stored for the adapter that setup builds later.
        mActivity = activity;
        try {
            // If the activity does not implement the interface, the swallowed exception leaves
            // mCallback null, and onMenuItemClicked then does nothing.
            mCallback = (OnSlideDrawerChanges) activity;
        } catch (ClassCastException e) {

        }
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for drawables, intents, the request queue and the package manager, so it must be
        // set before setup or the share flow runs.
        mContext = context;
    }

    /**
     * Sends a GET that records a flag on the server for the row name, matched ignoring case; only
     * the response or error is logged, and nothing in the app changes from it.
     */
    public void updateFlagsAPI(boolean flag, String itemName) {

        String userId="";

        User user = DdDataManager.getUser();

        if(user!=null){
            // With no stored user, the user id path segment stays empty.
            userId = user.getUserId();
        }

        String url = "";
        if (itemName.equalsIgnoreCase("Load Images")) {

            // The path ends with the user id and then "true" or "false"; for example, user 42
            // turning images off ends in set_load_news_image_flag/42/false.
            url = String.format("http://api.news-app.example/dd_api_v1/set_load_news_image_flag/%s/%s",
                    userId, Boolean.valueOf(flag));

        } else if (itemName.equalsIgnoreCase("Notification")) {

            url = String.format("http://api.news-app.example/dd_api_v1/set_push_message_flag/%s/%s",
                    userId, Boolean.valueOf(flag));

        }else if(itemName.equalsIgnoreCase("Night Mode")){

            url = String.format("http://api.news-app.example/dd_api_v1/set_night_mode_flag/%s/%s",
                    userId, Boolean.valueOf(flag));
        }

        Log.d("updateFlagsAPI", "URL :: " + url);
        JsonObjectRequest objRequest =
                new JsonObjectRequest(Request.Method.GET,
                        url,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {

                                Log.d("updateFlagsAPI", "Response :: " + jsonObject);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.d("updateFlagsAPI", "Error :: " + volleyError);

                            }
                        });
        // Queued on the shared Volley queue, so the call returns before the request completes.
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(objRequest);

    }

    /**
     * Does nothing until setup has built the adapter.
     */
    public void notifyAdapter() {

        if (slideMenuAdapter != null) {
            slideMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards to the host only when onAttach found the interface on it.
     */
    public void onMenuItemClicked() {
        if (mCallback != null) {
            mCallback.onMenuItemClicked();
        }
    }

    /**
     * fragmentId must name the view holding this drawer in the activity layout; openDrawer,
     * closeDrawer and isDrawerOpen all act on that view.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolBar,
            String selectedMenu, boolean isFirstTimeDrawer,
            ArrayList<MainMenuItem> mainMenuItems) {

        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mMainMenuItems = mainMenuItems;
        mSelectedMenuItem = selectedMenu;

        addItemsToMenuList();

        mActionBarDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), mDrawerLayout, toolBar, R.string.drawer_open,
                R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);
                // Runs the deferred tap at most once per close; a close with no prior row tap,
                // such as a swipe, launches nothing.
                if (itemClick) {
                    itemClick = false;
                    itemClicked(mPositionClicked);
                }
                // isAdded guards getActivity, which is null once the fragment is detached.
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }

        };

        // Posted so syncState runs after pending layout work on the drawer, letting the toggle
        // indicator match the drawer's actual open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });

        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

        // Callers pass true to have the drawer start open.
        if (isFirstTimeDrawer) {
            openDrawer();
        }

    }

    /**
     * Checks action types first and then row names; the first matching branch wins, and a row
     * matching none does nothing.
     */
    private void itemClicked(int position) {

        slideMenuAdapter.notifyDataSetChanged();

        SlideMenuItems slideMenuItem = mSlideMenuItems.get(position);

        // Tapping the row for the current screen does nothing.
        if (!slideMenuItem.getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {

            // All four of these action types open the same pager activity.
            if ((slideMenuItem.getMenuActionType().equalsIgnoreCase("Text News")) ||
                    slideMenuItem.getMenuActionType()
                            .equalsIgnoreCase("Video Static") ||
                    slideMenuItem.getMenuActionType()
                            .equalsIgnoreCase("Audio Static") ||
                    slideMenuItem.getMenuActionType()
                            .equalsIgnoreCase("plain text")) {

                Intent intent = new Intent(mContext, GenericViewPagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Here position also indexes mMainMenuItems, because main menu rows fill the first
                // positions in the same sorted order, and no fixed row carries these action types.
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                intent.putExtra("sub_menu_item_size",
                        mMainMenuItems.get(position).getSubMenuItem().size());
                startActivity(intent);

            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("Twitter Message")) {

                Intent intent = new Intent(mContext, TwitterMessagesActivity.class);
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("Petition")) {

                Intent intent = new Intent(mContext, PetitionActivity.class);
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                intent.putExtra("sub_menu_item_size",
                        mMainMenuItems.get(position).getSubMenuItem().size());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("Browsed News")) {

                Intent intent = new Intent(mContext, UserBrowsedActvity.class);
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                intent.putExtra("sub_menu_item_size",
                        mMainMenuItems.get(position).getSubMenuItem().size());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("News Preference")) {

                Intent intent = new Intent(mContext, PreferenceListActivity.class);
                intent.putExtra("News Preference","FromSliderMenu");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("Video Live")) {

                Intent intent = new Intent(mContext, LiveTvActivity.class);
                Log.d("Check","LiveTvActivity");
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                Log.d("Check","MAIN_MENU_ORDER" + mMainMenuItems.get(position).getMenuOrderId());
                intent.putExtra("sub_menu_item_size",
                        mMainMenuItems.get(position).getSubMenuItem().size());
                Log.d("Check","SUB_MENU_ITEM_SIZE" +  mMainMenuItems.get(position).getSubMenuItem().size());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("Weather")) {

                Intent intent = new Intent(mContext, WeatherActivity.class);
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else if (slideMenuItem.getMenuActionType()
                    .equalsIgnoreCase("Notification Center")) {

                Intent intent = new Intent(mContext, NotificationCenterActivity.class);
                intent.putExtra("main_menu_order",
                        mMainMenuItems.get(position).getMenuOrderId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else if (slideMenuItem.getMenuName().equalsIgnoreCase("Rate App")) {

                GAUtils.logClickEvent(mContext.getString(R.string.ui_click),
                        mContext.getString(R.string.app_rate),
                        mContext.getString(R.string.app_rated));

                // When offline, an error dialog is shown instead of opening the store page.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=com.veltavan&hl=en"));
                    startActivity(playStoreIntent);
                } else {
                    showErrorDialog(mContext);
                }

            } else if (slideMenuItem.getMenuName().equalsIgnoreCase("Feedback")) {

                Intent intent = new Intent(mContext, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (slideMenuItem.getMenuName().equalsIgnoreCase("Share App")) {

                GAUtils.logClickEvent(mContext.getString(R.string.ui_click),
                        mContext.getString(R.string.app_share),
                        mContext.getString(R.string.app_shared));
                shareDialog();

            }
            else if (slideMenuItem.getMenuName().equalsIgnoreCase("Reporter")) {

                // No fixed row has this name, so only a main menu item with that name can reach
                // this branch.
                Intent intent = new Intent(mContext, UserDescriptionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            else if (slideMenuItem.getMenuName().equalsIgnoreCase("Notification")) {

                // The Notification toggle row lands here by name, since its action type does not
                // equal "Notification Center".
                Intent intent = new Intent(mContext, NotificationActivity.class);
                startActivity(intent);
            }
            else if (slideMenuItem.getMenuName().equalsIgnoreCase("About")) {

                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
            }
        }
    }

    public void openDrawer() {
        // Requires setup to have run; before that, mDrawerLayout and mFragmentContainerView are
        // null.
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public boolean isDrawerOpen() {
        // Returns false before setup, because mDrawerLayout is still null then.
        return (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView));
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    /**
     * Lists every activity that accepts a plain-text ACTION_SEND. With more than one, it shows a
     * chooser dialog; with exactly one, it shares straight to it; with none, it does nothing.
     */
    public void shareDialog() {

        final List<String> packages = new ArrayList<String>();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // A final copy so the dialog callback can read it; its entries line up index for index
        // with packages.
        final List<ResolveInfo> resInfosNew = new ArrayList<>();
        List<ResolveInfo> resInfos = mContext.getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        resInfosNew.addAll(resInfos);

        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            int count = 0;
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                // Adds one entry per activity, so a package with two share activities appears
                // twice.
                packages.add(packageName);
                count++;
            }
        }

        HelveticaTextView titleTextView = new HelveticaTextView(mContext);
        titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
        titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        titleTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.left_padding), 30,0,30);
        // The font is loaded from assets each time the dialog is built.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Helvetica.otf");
        titleTextView.setTypeface(tf);

        if (packages.size() > 1) {

            ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext,
                    android.R.layout.select_dialog_item,android.R.id.text1, packages);

            new AlertDialog.Builder(mContext)

                    .setCustomTitle(titleTextView)

                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped dialog row index selects both the package and its matching activity.
                invokeApplication(packages.get(item), resInfosNew.get(item));
            }
        }).show();

        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0));
        }

    }

    /**
     * Parses the stored share details JSON with Gson and sends a plain-text share directly to the
     * chosen activity.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {

        String shareDetails = DdDataManager.getShareDetails();
        Gson gson = new Gson();
        ShareDetailBaseModel shareDetailBaseModel = gson.fromJson(shareDetails, ShareDetailBaseModel.class);


        String msg = "";
        // Only the first share detail is used, and an empty list leaves msg empty; for example,
        // message "Read this" and link L give "Read this L".
        if (shareDetailBaseModel.getShareDetails().size() != 0) {
            ShareDetail shareDetail = shareDetailBaseModel.getShareDetails().get(0);

            if (shareDetail != null) {
                msg = shareDetail.getShareMessage() + " " + shareDetail.getAppLink();
            }
        }
        // An explicit component targets the chosen activity directly, so no system chooser
        // appears.
        final ComponentName componentName = new ComponentName(packageName, resolveInfo.activityInfo.name);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Daily Headlines");
        intent.setPackage(packageName);
        startActivity(intent);
    }

    public void showNotificationSettings() {

        // Opens this app's system details screen, where its notifications can be turned on or off.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + mContext.getPackageName()));
        startActivityForResult(i, INTENT_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_RESULT_CODE) {
            // The system setting is read only on API 18 and above; on older versions the stored
            // flag stays unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                boolean isDefaultNotificationChecked = NotificationsUtils.isNotificationEnabled(mContext);

                // Stores the state as the user's push flag, saves the user and refreshes the rows
                // so the Notification toggle shows it.
                DdDataManager.getUser().setPushMessageFlag(isDefaultNotificationChecked);
                DdDataManager.saveUser(DdDataManager.getUser());
                notifyAdapter();
            }
        }
    }
}
