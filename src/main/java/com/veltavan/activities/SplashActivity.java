/*
 * Runs the splash screen: a two-part logo flip and a text fade-in play while startup network calls
 * run. onCreate reads the share-notification extras, resets banner counters, starts push
 * registration when the saved user lacks a push id, registers the device if it is not posted yet,
 * caches share details and logs a visit. When the text fade ends, permissions may be requested,
 * then fetchUpgrade either shows an update dialog or calls fetchMenuItems. The sorted menu
 * response, live or cached, picks which activity starts next, and that activity receives the menu
 * order and share extras.
 */
package com.veltavan.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.veltavan.Gcm.RegistrationGCMIntentService;
import com.veltavan.R;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.MenuBaseModel;
import com.veltavan.models.ShareDetail;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.UpgradeBaseModel;
import com.veltavan.models.UpgradeInfo;
import com.veltavan.models.User;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends SplashBaseActivity implements Animation.AnimationListener {

    private static final String TAG = "SplashActivity:: ";
    private static final String VER_21 = "21";
    /**
     * Storage and both location permissions are requested together, but only the first entry
     * (storage) is checked to decide whether a request is needed.
     */
    String[] permissionStrings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    Animation animation2;
    private Animation anim, animation1;
    private Context mContext;
    /**
     * Menu order id of the chosen main menu item, set in onMenuItemsFetched and forwarded as
     * "main_menu_order" to the launched screen.
     */
    private int mOrder;
    /**
     * Stay 0 and empty unless postUserDetails reads a last known location while
     * isPermissionGranted is set; they are then sent with the registration params.
     */
    private double latVal = 0, longVal = 0;
    private String city = "";
    /**
     * Gates both the location lookup and the real device id in the registration params.
     */
    private boolean isPermissionGranted = false;
    /**
     * Request code that onRequestPermissionsResult matches; results for any other code are
     * ignored.
     */
    private static final int EXT_STORAGE_PERMISSION_CODE = 3111;
    /**
     * These four values come from the launching intent and are passed unchanged to whichever
     * screen the splash opens.
     */
    private boolean openShareDialog = false;
    private String targetLink = "";
    private String targetType = "";
    private String shareTitle;

    /**
     * Filled by the generated injector when ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.splash_text_layout)
    RelativeLayout mSplashTextLayout;
    @InjectView(R.id.splash_image)
    ImageView mSplashImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must follow setContentView so the views exist, and must precede animateLogo, which uses
        // mSplashImage at once.
        ButterKnife.inject(this);

        mContext = this;

        // Starts the animation chain whose final fade-in end triggers the upgrade check and,
        // through it, navigation.
        animateLogo();
        restoreBannerCount();
        // Each hasExtra guard keeps the defaults (false and empty strings) on a normal launch;
        // shareTitle stays null when absent.
        if (getIntent().hasExtra("from_share_push_noti")) {
            openShareDialog = getIntent().getBooleanExtra("from_share_push_noti", false);
        }

        if (getIntent().hasExtra("target_link")) {
            targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("target_type")) {
            targetType = getIntent().getStringExtra("target_type");
        }
        if (getIntent().hasExtra("share_title")) {
            shareTitle = getIntent().getStringExtra("share_title");
        }

        Log.d(TAG, "OpenShareDialog::" + openShareDialog);

        // No user is saved until a registration response arrives, so on a first launch this
        // push-registration step is skipped.
        User user = DdDataManager.getUser();
        if (user != null) {
            if (user.getPushId().isEmpty()) {
                Intent intent = new Intent(this, RegistrationGCMIntentService.class);
                startService(intent);
            }

        }
        // if user details not posted to backend
        if (DdDataManager.isUserPosted() == false) {

            // At this point isPermissionGranted is still false, so this registration sends a
            // random device id and zero coordinates.
            postUserDetails();
        }

        fetchShareDetails();

        // postUserDetails only queues an asynchronous request, so on a launch where it was just
        // called this flag is usually still false and no visit is logged until a later launch.
        if (DdDataManager.isUserPosted()) {
            callUserVisitAPI();
        }

        fetchBannerSettings();
        GAUtils.logScreenName(getString(R.string.app_open));

    }

    /**
     * Both banner counters restart at zero on every app launch.
     */
    private void restoreBannerCount() {

        DdDataManager.saveTopBannerCount(0);
        DdDataManager.saveBottomBannerCountVideos(0);

    }

    /**
     * animation1 waits 1000 ms and then runs for 1000 ms; its end swaps the image and starts
     * animation2, so the logo flips about two seconds after launch.
     */
    private void animateLogo() {

        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setStartOffset(1000);
        animation1.setDuration(1000);

        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setDuration(1000);

        mSplashImage.clearAnimation();
        mSplashImage.setAnimation(animation1);
        mSplashImage.startAnimation(animation1);

        animation1.setAnimationListener(this);
        animation2.setAnimationListener(this);

    }

    /**
     * Fire-and-forget GET whose path carries the user id and push id as its last two segments;
     * with no saved user both segments are empty, and success and failure are both ignored.
     */
    private void callUserVisitAPI() {
        String userId = "", pushId = "";
        User user = DdDataManager.getUser();
        if (user != null) {
            userId = user.getUserId();
            pushId = user.getPushId();
        }
        String url = String.format("http://api.newsportal.example/dd_api_v1/user_visit_log/%s/%s", userId, pushId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // do nothing, just track visit log
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing, just track visit log
            }
        });

        DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * If storage is already granted, registration (when still needed) and the upgrade check run
     * immediately; otherwise the system prompt is shown and the flow resumes in
     * onRequestPermissionsResult.
     */
    private void checkPermissions(String[] permissionString, int permissionCode) {

        boolean granted = isPermissionGiven(permissionString[0]);
        if (!granted) {
            requestPermission(permissionString, permissionCode);
        } else {
            isPermissionGranted = true;
            // if user details not posted to backend
            if (DdDataManager.isUserPosted() == false) {
                postUserDetails();
            }
            fetchUpgrade();
        }

    }

    private void requestPermission(String[] permissionString, int permissionCode) {
        for (int i = 0; i < permissionString.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionString[i])) {
            }
        }
        ActivityCompat.requestPermissions(this, permissionStrings, permissionCode);
    }

    private boolean isPermissionGiven(String permissionString) {

        int result = ContextCompat.checkSelfPermission(this, permissionString);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The flag is reset first and then set from the location entries; the upgrade check runs
     * afterwards whatever the user chose, so the splash always moves on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("MainActivity::", "onRequestPermissionsResult:: " + grantResults);
        isPermissionGranted = false;

        if (requestCode == EXT_STORAGE_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("MainActivity::", "isPermissionGranted:: " + isPermissionGranted);
                        isPermissionGranted = true;
                    } else {
                        isPermissionGranted = true;
                    }

                }
            }
            // Registration is retried here so that the device id and location can be included now
            // that the permission state is known.
            if (isPermissionGranted) {
                if (!DdDataManager.isUserPosted()) {
                    postUserDetails();
                }
            }
            fetchUpgrade();
        }
    }

    /**
     * The app version code is sent as a query value, so the server can return a menu for that
     * version.
     */
    private void fetchMenuItems() {
        String url = String.format("http://api.newsportal.example/core_api_v1/get_menu_items/?device_type__iexact=Android&app_version=%s", AndroidUtils.getAppVersionCode(mContext));
        Utf8JsonRequest utf8JsonRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                onMenuItemsFetched(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the cached response last saved by onMenuItemsFetched is used; an
                // empty cache means no menu has ever loaded, so an error dialog is shown instead.
                String menuResponse = DdDataManager.getMenuResponse();
                if (menuResponse.isEmpty()) {

                    // Online but failing gives the network error dialog, offline gives the generic
                    // error dialog; dismissing either resets its inherited flag and closes the
                    // splash.
                    if (AndroidUtils.isNetworkOnline(mContext)) {

                        Dialog dialog = showNetworkErrorDialog(mContext);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                networkErrorFlag[0] = false;
                                finish();
                            }
                        });

                    } else {
                        Dialog dialog = showErrorDialog(mContext);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                errorFlag[0] = false;
                                finish();
                            }
                        });

                    }

                } else {
                    try {
                        // The cached JSON is replayed through the same handler as a live response.
                        JSONObject jsonObject = new JSONObject(menuResponse);
                        onMenuItemsFetched(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        serverErrorMessage();
                    }

                }

            }
        });
        // 15000 ms initial timeout with Volley's default retry count and backoff multiplier.
        utf8JsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(utf8JsonRequest);
    }

    /**
     * Saving the raw response first lets the error and offline paths replay it later.
     */
    private void onMenuItemsFetched(JSONObject response) {

        DdDataManager.saveMenuResponse(response.toString());
        // On the very first launch the flag is cleared and the preference list opens without the
        // menu being parsed.
        if (DdDataManager.isFirstTime()) {
            Log.d("First", "FirstTimeCalling");
            DdDataManager.saveisFirstTime(false);
            launchPreferenceListActivity();
        } else {
            Log.d("First", "SecondTimeCalling");
            MenuBaseModel menuBaseModel = new Gson().fromJson(response.toString(), MenuBaseModel.class);
            ArrayList<MainMenuItem> mainMenuItems = getMenuItems();

            if (mainMenuItems == null || mainMenuItems.size() == 0) {
                serverErrorMessage();
            } else {
                // Ascending by menu order id, e.g. orders 3, 1, 2 become 1, 2, 3.
                Collections.sort(mainMenuItems, new Comparator<MainMenuItem>() {
                    public int compare(MainMenuItem o1, MainMenuItem o2) {

                        return o1.getMenuOrderId() - o2.getMenuOrderId();
                    }
                });
                for (int j = 0; j < mainMenuItems.size(); j++) {
                    if (mainMenuItems.get(j).getMenuOrderId() == mainMenuItems.get(j).getMenuOrderId()) {
                        // Stored in the field so that every launcher can forward it.
                        mOrder = mainMenuItems.get(j).getMenuOrderId();
                        Log.d("Check", "MenuOrderID" + mOrder);
                        // The first sub menu item's action selects the next screen, and the sub
                        // menu count is passed along; an empty sub menu shows the server error
                        // dialog and stops.
                        ArrayList<SubMenuItem> subMenuItems = mainMenuItems.get(j).getSubMenuItem();
                        if (subMenuItems == null || subMenuItems.size() == 0) {
                            serverErrorMessage();
                            return;
                        } else {
                            int subMenuItemSize = subMenuItems.size();
                            String activityType = subMenuItems.get(0).getSubMenuAction();
                            launchActivityBasedOnOrder(subMenuItemSize, activityType);
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Matching ignores case; text, static video, static audio, plain text and live video all open
     * the view pager. An unmatched action starts nothing and leaves the splash on screen.
     */
    private void launchActivityBasedOnOrder(int subMenuItemSize, String activityType) {

        if (activityType.equalsIgnoreCase("Text News")
                || activityType.equalsIgnoreCase("Video Static")
                || activityType.equalsIgnoreCase("Audio Static")
                || activityType.equalsIgnoreCase("plain text")) {

            launchGenericViewPagerActivity(subMenuItemSize);

        } else if (activityType.equalsIgnoreCase("Video Live")) {

            launchGenericViewPagerActivity(subMenuItemSize);
        } else if (activityType.equalsIgnoreCase("Weather")) {

            launchWeatherActivity();

        } else if (activityType.equalsIgnoreCase("Twitter Message")) {

            launchTwitterActivity();

        }
    }

    /**
     * Like the other launchers, it forwards mOrder and the share extras, then finishes so that
     * Back does not return to the splash.
     */
    private void launchTwitterActivity() {
        Intent intent = new Intent(mContext, TwitterMessagesActivity.class);
        Log.d("Logggg", "Log44");
        intent.putExtra("main_menu_order", mOrder);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    private void launchWeatherActivity() {
        Intent intent = new Intent(mContext, WeatherActivity.class);
        Log.d("Logggg", "Log33");
        intent.putExtra("main_menu_order", mOrder);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    private void launchVideoLiveActivity(int subMenuItemSize) {
        Intent intent = new Intent(mContext, LiveTvActivity.class);
        Log.d("Logggg", "Log22");
        intent.putExtra("main_menu_order", mOrder);
        Log.d("Logggg", "mOrder" + mOrder);
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        Log.d("Logggg", "subMenuItemSize" + subMenuItemSize);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    /**
     * Besides mOrder and the share extras, it passes the sub menu count, which the view pager
     * receives as "sub_menu_item_size".
     */
    private void launchGenericViewPagerActivity(int subMenuItemSize) {

        Log.d(TAG, "OpenShareDialog::" + openShareDialog);
        Intent intent = new Intent(mContext, GenericViewPagerActivity.class);
        Log.d("Logggg", "Log11");
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("main_menu_order", mOrder);

        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);

        startActivity(intent);
        finish();
    }

    /**
     * Gets the share extras but no menu order, since no menu has been parsed on this path.
     */
    private void launchPreferenceListActivity() {

        Log.d(TAG, "OpenShareDialog::" + openShareDialog);
        Intent intent = new Intent(mContext, PreferenceListActivity.class);
        Log.d("Logggg", "Log11");
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The city is looked up from the coordinates only when a location was found. On success the
     * returned user is saved, marked as posted, and push registration starts if its push id is
     * empty.
     */
    private void postUserDetails() {

        if (isPermissionGranted) {
            Location gpsLocation = AndroidUtils.getLastKnownLocation(this);
            if (gpsLocation != null) {
                latVal = gpsLocation.getLatitude();
                longVal = gpsLocation.getLongitude();

                city = AndroidUtils.getCityName(this, latVal, longVal);
            }
        }

        // Volley builds the POST body lazily through getParams when it sends the request, so the
        // field values at send time are used.
        String url = "https://api.newsportal.example/dd_api_v1/register_user/";
        Log.d("SubmitUserDetails", "url :: ");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("SubmitUserDetails", "onResponse :: " + response.toString());

                        User user = new Gson().fromJson(response, User.class);
                        DdDataManager.saveUser(user);
                        DdDataManager.saveUserPosted(true);
                        if (user.getPushId().isEmpty()) {
                            Intent intent = new Intent(mContext, RegistrationGCMIntentService.class);
                            startService(intent);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("SubmitUserDetails", "volleyError :: " + volleyError.toString());
                        // save user post success flag so that userDetails are posted again on next app launch
                        DdDataManager.saveUserPosted(false);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParamsLocal();
            }
        };

        // 25000 ms initial timeout, with default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        DDRequestQueue.getInstance(this).getRequestQueue().add(stringRequest);
    }

    /**
     * Builds the registration form. The device id comes from AndroidUtils when permission is set;
     * if that throws, a generated-prefix random id is used, and without permission a bare random
     * id is used.
     */
    private Map<String, String> getParamsLocal() {

        Random rnd = new Random();
        // The remainder of nextLong can be negative, so the id falls between 5100000000000001 and
        // 5299999999999999.
        long randomId = 5200000000000000L + (rnd.nextLong() % 100000000000000L);

        Map<String, String> params = new HashMap<>();

        if (isPermissionGranted) {
            try {

                params.put("mac_addr", AndroidUtils.getDeviceImei(mContext));
                params.put("mobile_make", AndroidUtils.getDeviceManufacturer());
                params.put("mobile_model", AndroidUtils.getDeviceModel());
                params.put("os_version", AndroidUtils.getOsVersionName());
            } catch (Exception e) {
                params.put("mac_addr", getString(R.string.generated) + String.valueOf(randomId));
                params.put("mobile_make", AndroidUtils.getDeviceManufacturer());
                params.put("mobile_model", AndroidUtils.getDeviceModel());
                params.put("os_version", AndroidUtils.getOsVersionName());
            }

        } else {

            params.put("mac_addr", String.valueOf(randomId));
            params.put("mobile_make", AndroidUtils.getDeviceManufacturer());
            params.put("mobile_model", AndroidUtils.getDeviceModel());
            params.put("os_version", AndroidUtils.getOsVersionName());


        }

        params.put("device_type", "Android");


        // The push id comes from any saved user, otherwise it is sent empty.
        User user = DdDataManager.getUser();
        if (user != null) {
            params.put("push_id", user.getPushId());
        } else {
            params.put("push_id", "");
        }

        //send lat & long & city

        params.put("latitude", String.valueOf(latVal));
        // Sent as "0.0" when no location was read.
        params.put("longitude", String.valueOf(longVal));
        params.put("city", city);
        params.put("app_version", AndroidUtils.getAppVersionCode(mContext));
        // Fixed initial preference values sent with every registration.
        params.put("push_notification_flag", "true");
        params.put("night_mode_flag", "false");
        params.put("load_news_image_flag", "true");
        params.put("font", "mid");
        params.put("email_id", "");

        return params;
    }

    /**
     * The raw response is cached for later use; failures are ignored, so any previously cached
     * copy stays in place.
     */
    private void fetchShareDetails() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://api.newsportal.example/cache_request/core_api_v1/get_app_share_details/?device_type__iexact=android", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        ShareDetail shareDetail = new Gson().fromJson(response.toString(), ShareDetail.class);


                        DdDataManager.saveShareDetails(response.toString());


                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        DDRequestQueue.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Shows the inherited error dialog without finishing the activity.
     */
    private void serverErrorMessage() {
        showErrorDialog(mContext);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * anim is the text fade created once animation1 ends, so this branch runs only after the full
     * logo sequence; before that anim is null and never matches.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == anim) {
                // Users who are already posted skip the permission step; below Android M,
                // permissions are granted at install, so the upgrade check runs directly.
                if (DdDataManager.isUserPosted()) {
                    fetchUpgrade();
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        fetchUpgrade();
                    } else {
                        checkPermissions(permissionStrings, EXT_STORAGE_PERMISSION_CODE);
                    }
                }

        } else if (animation == animation1) {

            // The image is swapped between the to_middle and from_middle halves, so the new logo
            // appears as the flip completes.
            mSplashImage.setImageResource(R.drawable.splash_english);

            mSplashImage.clearAnimation();
            mSplashImage.setAnimation(animation2);
            mSplashImage.startAnimation(animation2);
            anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_anim);
            mSplashTextLayout.setAnimation(anim);
            mSplashTextLayout.startAnimation(anim);
            // This listener makes the fade's end reach the first branch above.
            anim.setAnimationListener(this);
            mSplashTextLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Offline shows the go-offline dialog, whose choices either replay the cached menu or close
     * the splash; online asks the server for update entries with a version above the current one.
     */
    private void fetchUpgrade() {

        if (!AndroidUtils.isNetworkOnline(mContext)) {
            Dialog dialog = showGoOfflineDialog(mContext);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (offlineFlag[0]) {
                        // user pressed Go Offline button
                        String menuResponse = DdDataManager.getMenuResponse();
                        try {
                            if (!menuResponse.isEmpty()) {
                                onMenuItemsFetched(new JSONObject(menuResponse));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            serverErrorMessage();
                        }
                    } else if (dismissOnFlag[0]) {
                        // user pressed dismiss button
                        finish();
                    }
                }
            });
        } else {

            // The server filter playstore_app_version__gt returns only entries newer than this
            // build's version code.
            String url = String.format("http://api.newsportal.example/core_api_v1/get_app_update_details/?" +
                    "device_type__iexact=android&playstore_app_version__gt=%s", AndroidUtils.getAppVersionCode(this));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                if (!response.toString().isEmpty()) {
                                    UpgradeBaseModel upgradeBaseModel = new Gson().fromJson(response.toString(), UpgradeBaseModel.class);
                                    if (upgradeBaseModel != null) {
                                        // Only the first update entry is consulted; an empty list
                                        // or a null parse continues straight to the menu fetch.
                                        if (upgradeBaseModel.getUpgradeInfos().size() != 0) {
                                            UpgradeInfo info = upgradeBaseModel.getUpgradeInfos().get(0);
                                            if (info != null) {
                                                if (info.getUpdateType().equalsIgnoreCase("No update")) {
                                                    // there is no upgrade message, continue with menuItems fetch
                                                    fetchMenuItems();
                                                } else {
                                                    // some upgrade available, show dialog according to updateType
                                                    showDialogForUpgrade(info);
                                                }
                                            }
                                        } else {
                                            fetchMenuItems();
                                        }
                                    } else {
                                        fetchMenuItems();
                                    }

                                }
                            }
                        }

                    }, new Response.ErrorListener() {

                // A failed update check still continues to the menu, so the check never blocks
                // startup.
                @Override
                public void onErrorResponse(VolleyError error) {
                    fetchMenuItems();

                }
            });
            DDRequestQueue.getInstance(this).getRequestQueue().add(jsonObjectRequest);

        }

    }

    /**
     * Update types are matched ignoring case; any unknown type falls through to the menu fetch.
     */
    private void showDialogForUpgrade(UpgradeInfo info) {
        if (info.getUpdateType().equalsIgnoreCase("Normal update")) {
            showDialogForNormalUpgrade(info);
        } else if (info.getUpdateType().equalsIgnoreCase("Force update")) {
            showDialogForForceUpgrade(info);
        } else {
            // updateType is not matching, continue with menuItems fetch
            fetchMenuItems();
        }
    }

    /**
     * The dialog cannot be cancelled and has only "Update Now", so the user cannot go on into the
     * app; the isFinishing check keeps it from showing on an activity that is closing.
     */
    private void showDialogForForceUpgrade(final UpgradeInfo info) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String messageString = info.getMessage();
        alertDialogBuilder.setTitle("Daily ReaderUpdate");
        alertDialogBuilder
                .setMessage(messageString)
                .setCancelable(false)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, open play store
                        navigateToPlayStore();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Same as the forced dialog, but "Later" continues to fetchMenuItems.
     */
    private void showDialogForNormalUpgrade(final UpgradeInfo info) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String messageString = info.getMessage();
        alertDialogBuilder.setTitle("Daily ReaderUpdate");
        alertDialogBuilder
                .setMessage(messageString)
                .setCancelable(false)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, open play store
                        navigateToPlayStore();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // continue into the app without upgrading
                        fetchMenuItems();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Online opens a store search for the package id in a viewer; offline shows the error dialog.
     * Both paths finish the splash.
     */
    private void navigateToPlayStore() {
        if (AndroidUtils.isNetworkOnline(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=com.veltavan&hl=en"));
            startActivity(intent);
            finish();
        } else {
            showErrorDialog(mContext);
            finish();
        }
    }
}
