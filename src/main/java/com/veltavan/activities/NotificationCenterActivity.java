/*
 * Shows a paged list of notifications in a screen with a drawer and toolbar, and opens or shares
 * an item on request. onCreate binds views, sets up the drawer and toolbar for the menu order
 * passed in the intent, finds the notification endpoint and empty-state text among the menu items,
 * then fetches the first page. Each response is parsed with Gson and appended to
 * mNotificationlist, the same list the adapter shows, and the meta next link is kept in mNextUrl
 * for onListEndReached. Failures and empty results toggle the noContent and retry views. Item
 * clicks route by notification type to detail screens, and sharing sends a text intent to one
 * chosen app.
 */
package com.veltavan.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.google.gson.Gson;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.ChooserArrayAdapter;
import com.veltavan.adapters.NotificationCenterAdapter;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.NotificationBaseModel;
import com.veltavan.models.NotificationSubModel;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, Animation
        .AnimationListener {

    @InjectView(R.id.notification_list)
    ListView mNotificationListView;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.toolbar_txt)
    HelveticaTextView mToolbarText;

    @InjectView(R.id.no_content)
    HelveticaTextView noContent;

    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;

    /**
     * Handed to the adapter in onCreate and only ever appended to, so the adapter shows new pages
     * once notifyDataSetChanged runs.
     */
    private ArrayList<NotificationSubModel> mNotificationlist = new ArrayList<>();
    private NotificationCenterAdapter mAdapter;
    /**
     * Next page path relative to the API host; empty means either no further page or that the
     * request for it has already been sent.
     */
    private String mNextUrl = "";
    private Context mContext;

    /**
     * Two halves of a logo flip, loaded in animateLogo and chained back and forth by
     * onAnimationEnd.
     */
    private Animation animation1;
    private Animation animation2;
    /**
     * Chooses which image is set at the midpoint of the flip; toggled after each full flip.
     */
    private boolean isLogoEnglish = true;
    /**
     * Menu order from the intent; stays 0 when the extra is absent.
     */
    private int mOrder;
    private SlideDrawer mNavigationNavDrawerFragment;
    /**
     * Endpoint of the first page, found in onCreate; retryClicked reuses it.
     */
    private String subMenuActionUrl;
    /**
     * Empty-state text from the same sub-menu item; stays "" if no item matches.
     */
    private String mNoContentMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls bracket setContentView, and ButterKnife.inject must follow it so the
        // ids resolve to views in this layout.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        NightOwl.owlAfterCreate(this);
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;

        DdDataManager.clearPrevNotifications();

        Intent i = getIntent();
        // Without the extra, mOrder keeps its default of 0 and the drawer and toolbar use the menu
        // item at order 0.
        if (i.hasExtra("main_menu_order")) {
            mOrder = i.getIntExtra("main_menu_order", 0);

            getCurrentMenuOrder(mOrder, this);

        }

        //Initializing drawer
        setUpDrawer();

        //Initializing toolbar text view
        setToolBarText();

        // Created before the fetch so the response callback can notify it.
        mAdapter = new NotificationCenterAdapter(this, mNotificationlist);
        mNotificationListView.setAdapter(mAdapter);

        ArrayList<MainMenuItem> mainMenuItems = getMenuItems();

        // Scans every sub-menu of every main menu for the action "Notification Center", ignoring
        // case; the break ends only the inner scan of the current sub-menu list.
        for (int i1 = 0; i1 < mainMenuItems.size(); i1++) {
            ArrayList<SubMenuItem> subMenuItems = mainMenuItems.get(i1).getSubMenuItem();
            for (int j = 0; j < subMenuItems.size(); j++) {
                if (subMenuItems.get(j).getSubMenuAction().equalsIgnoreCase("Notification Center")) {
                    subMenuActionUrl = subMenuItems.get(j).getSubMenuActionUrl();
                    mNoContentMsg = subMenuItems.get(j).getNoContentMessage();
                    break;
                }
            }
        }

        // Starts the first page; later pages come through onListEndReached.
        fetchNotificationList(subMenuActionUrl);

        mNotificationListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent i = new Intent(this, SearchActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
        NightOwl.owlResume(this);
        changeStatusBarColor();
    }

    private void setToolBarText() {
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);
    }

    private void setUpDrawer() {

        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();

        // Expects the drawer fragment to be declared in the layout under R.id.fragment_drawer; it
        // receives the current menu name and the full menu list.
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer),
                mToolbar, selectedMenuItem, false, getMenuItems());


        // All four drawer callbacks are left empty.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Loads both halves fresh with this activity as their listener and starts the first;
     * onAnimationEnd keeps the cycle going from then on.
     */
    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);

        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    /**
     * The progress bar shown here is hidden in both callbacks; the request is queued on the shared
     * DDRequestQueue and its result arrives through one of them.
     */
    private void fetchNotificationList(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, url, null, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Parsing and list updates happen before the progress bar is hidden.
                onNotificationsFetched(jsonObject);
                mProgressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressBar.setVisibility(View.GONE);

                // When the network check reports online, the network error dialog is shown;
                // otherwise the general error dialog.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }

                // The full-screen no-internet state with retry appears only when no page is on
                // screen; a failed later page leaves the list as is, and since mNextUrl was
                // already cleared, that page is not asked for again.
                if (mNotificationlist.size() == 0) {
                    displayNoInternet();
                }
            }
        });
        DDRequestQueue.getInstance(this).addToRequestQueue(request);
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Results are appended to whatever the list already holds.
        fetchNotificationList(subMenuActionUrl);
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mNoContentMsg);
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
    }

    private void onNotificationsFetched(JSONObject jsonObject) {
        NotificationBaseModel notificationBaseModel = new Gson().fromJson(jsonObject.toString(),NotificationBaseModel
                .class);

        // The page's items, before merging into the shared list.
        ArrayList<NotificationSubModel> notificationList = notificationBaseModel.getNotificationSubModels();
        mNotificationlist.addAll(notificationList);

        // Tested on the whole list, so an empty later page does not show the empty message over
        // earlier items.
        if (mNotificationlist.size() == 0) {
            displayNoContent();
        } else {
            hideNoContent();
        }

        // Taken from the meta block of every response; an empty value stops further paging.
        mNextUrl = notificationBaseModel.getMetaModel().getNextUrl();
        // Notifies only when this page added items.
        if (notificationList != null && notificationList.size() != 0) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onListEndReached(int position) {
        if (!mNextUrl.isEmpty()) {
            // The next link is a path. It is cleared once asked for, so each page is asked for
            // once, and its answer sets the next link.
            String nextUrl = "http://api.dailybulletin.example" + mNextUrl;
            mNextUrl = "";
            mProgressBar.setVisibility(View.VISIBLE);
            fetchNotificationList(nextUrl);
        }
    }

    /**
     * Routes on the item's type. Types other than these four are ignored on click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mNotificationlist directly, the list the adapter was given.
        String newsType = mNotificationlist.get(position).getNotificatioType();
        String targetLink = mNotificationlist.get(position).getTargetLink();

        // Matching ignores case, so "TEXT NEWS" routes the same way.
        if (newsType.equalsIgnoreCase("Text News")) {
            Intent i = new Intent(this, TextNewsDetailActivity.class);
            i.putExtra("text_news_detail_link", targetLink);
            startActivity(i);
        } else if (newsType.equalsIgnoreCase("Video Static")) {
            Intent i = new Intent(this, VideoNewsDetailActivity.class);
            i.putExtra("video_detail_link", targetLink);
            startActivity(i);
        } else if (newsType.equalsIgnoreCase("Audio Static")) {
            Intent i = new Intent(this, AudioDetailActivity.class);
            i.putExtra("audio_detail_link", targetLink);
            startActivity(i);
        } else if (newsType.equalsIgnoreCase("plain text")) {
            // Stays 0 when no sub-menu has the "plain text" action.
            int order = 0;

            ArrayList<MainMenuItem> mainMenuItems = getMenuItems();

            // There is no break, so the last match wins: with main menus of order ids 2 and 5 both
            // holding a "plain text" sub-menu, order ends as 5.
            for (int i = 0; i < mainMenuItems.size(); i++) {
                ArrayList<SubMenuItem> subMenuItems = mainMenuItems.get(i).getSubMenuItem();
                for (int j = 0; j < subMenuItems.size(); j++) {

                    if (subMenuItems.get(j).getSubMenuAction().equalsIgnoreCase("plain text")) {
                        order = mainMenuItems.get(i).getMenuOrderId();
                    }
                }
            }

            Intent i = new Intent(this, GenericViewPagerActivity.class);
            i.putExtra("main_menu_order", order);
            startActivity(i);
        }
    }

    /**
     * position indexes the same list as onItemClick.
     */
    public void shareClicked(int position, String notificatioType) {
        shareDialog(mNotificationlist.get(position), notificatioType);
    }
    public void shareDialog(final NotificationSubModel notificationSubModel , final String notificatioType) {
        if (notificationSubModel != null) {
            // packages and resInfosNew are built from resInfos in its order, so one index picks
            // the package name and its ResolveInfo together.
            final List<String> packages = new ArrayList<String>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            final List<ResolveInfo> resInfosNew = new ArrayList<>();

            // Every activity that accepts a plain-text ACTION_SEND.
            final List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);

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

            // Custom dialog title styled from resources, with the Helvetica asset font.
            HelveticaTextView titleTextView = new HelveticaTextView(mContext);
            titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R
                    .dimen.share_dialogue_title_ts));
            titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            titleTextView.setPadding((int)mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);

            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Helvetica.otf");
            titleTextView.setTypeface(tf);

            // More than one app shows a chooser of package names, exactly one is launched
            // directly, and with none nothing happens.
            if (packages.size() > 1) {
                ArrayAdapter<String> adapter =
                        new ChooserArrayAdapter(mContext,
                                android.R.layout.select_dialog_item,
                                android.R.id.text1, packages);

                new AlertDialog.Builder(mContext).setCustomTitle(titleTextView).setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // item is the row index in the chooser, which lines up with both
                                // parallel lists.
                                invokeApplication(packages.get(item), resInfosNew.get(item), notificationSubModel
                                        , notificatioType);
                            }
                        }).show();

            } else if (packages.size()==1){
                invokeApplication(packages.get(0), resInfos.get(0), notificationSubModel, notificatioType);
            }
        }
    }
    private void invokeApplication(String packageName, ResolveInfo resolveInfo, NotificationSubModel
            notificationSubModel, String notificatioType) {

        // The type strings match those in onItemClick; any other type leaves deeplinkUrl empty, so
        // the shared text begins with the two newlines.
        String deeplinkUrl = "";
        if (notificatioType.equalsIgnoreCase("Text News")) {
            deeplinkUrl = String.format("http://api.dailybulletin.example/share/?id=%s&type=%s",
                    notificationSubModel.getRefId(),"text");
        } else if (notificatioType.equalsIgnoreCase("Video Static")) {
            deeplinkUrl = String.format("http://api.dailybulletin.example/share/?id=%s&type=%s",
                    notificationSubModel.getRefId(),"video");
        } else if (notificatioType.equalsIgnoreCase("Audio Static")) {
            deeplinkUrl = String.format("http://api.dailybulletin.example/share/?id=%s&type=%s",
                    notificationSubModel.getRefId(),"audio");
        }
        // Shared text is the link, a blank line, the notification text, a blank line and a source
        // line.
        String content;
        if (packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms")
                || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging")) {
            content = deeplinkUrl  + "\n\n" + notificationSubModel.getNotificationText() + "\n\nSource : Daily Bulletin";
        } else {
            content = deeplinkUrl  + "\n\n" + notificationSubModel.getNotificationText() + "\n\nSource : Daily Bulletin";
        }

        Intent intent = new Intent();
        // Explicit component and package make only the chosen app handle the intent, bypassing the
        // system chooser.
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Daily Bulletin");
        intent.setPackage(packageName);
        startActivity(intent);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Sequence: animation1 ends, the image is swapped at the midpoint and animation2 starts;
        // animation2 ends, the flag flips and animation1 restarts. The English image sets a 5000
        // ms start offset on animation1, which stays on it for all later starts.
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.dd_eng);
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.dd_hindi);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);

        } else {
            // Toggled only after the second half, so each full flip switches the image once.
            isLogoEnglish = !isLogoEnglish;

            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Same refresh as in onResume, for callers outside this class.
     */
    public void notifyNavigationDrawer() {
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }
}
