/*
 * Shows a screen where the user turns push notifications on or off, with one master switch and a
 * list of per-category rows. onCreate fetches the user's current settings with a GET.
 * onCategoriesFetched turns the JSON reply into a flat list: section header rows, each followed by
 * that section's items. That list goes to a NotificationAdapter. Toggling the master switch
 * changes every item row's flag locally, refreshes the list, and POSTs the change through
 * changeNotificationPreference. Both requests go through the shared DDRequestQueue, and their
 * callbacks update the views of this activity.
 */
package com.veltavan.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.asha.nightowllib.NightOwl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavan.R;
import com.veltavan.adapters.NotificationAdapter;
import com.veltavan.models.NotificationItemModel;
import com.veltavan.models.User;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.notification_list)
    ListView mNotificationList;
    @InjectView(R.id.all_switch)
    SwitchCompat mAllNotificationSwitch;

    /**
     * Flat backing list for the adapter, mixing TYPE_SECTION header rows and TYPE_ITEM rows. It is
     * only appended to in onCategoriesFetched and never cleared, so it holds one fetch per
     * activity instance.
     */
    private ArrayList<NotificationItemModel> mNotificationItems = new ArrayList<>();


    private NotificationAdapter mNotificationAdapter;
    private int count = 1;

    /**
     * Tracks the master switch: each change inserts the new "all off" state at index 0, so index 0
     * is always the latest value, and older entries stay behind it. The same list object is handed
     * to the adapter.
     */
    private ArrayList<Boolean> isAllNotificationFalse = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        NightOwl.owlAfterCreate(this);
        // Runs NotificationActivity$$ViewInjector. It must come after setContentView so the views
        // exist, and before any use of mToolBar or the other bound fields.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        mToolBar.setContentInsetsAbsolute(0, 0);
        User user = DdDataManager.getUser();
        // Without a logged-in user that has an id, nothing is fetched, the adapter is never
        // created, and the switch listener does nothing.
        if (user != null && user.getUserId() != null) {
            // The user id fills the %s slot. For example, id 42 gives
            // .../set_push_message_flag/42/true/.
            String url = String.format("http://api.newsfeed.example/dd_api_v1/set_push_message_flag/%s/true/", user.getUserId());
            fetchCategories(url);
        }

        // Seeds index 0 with "not all off" before any switch change or fetch reply, so the list is
        // never empty when it reaches the adapter.
        isAllNotificationFalse.add(0, false);
        setSwitchListener();
    }

    private void setSwitchListener() {

        // Both branches are guarded by the adapter check. When onCategoriesFetched calls
        // setChecked before creating the adapter on the first fetch, this listener changes nothing
        // and sends no request. Afterwards, each user toggle updates the local flags and the
        // tracking list first, then sends section "all" and category "all", then redraws the rows.
        mAllNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    if (mNotificationAdapter != null) {
                        setAllFalse();
                        isAllNotificationFalse.add(0, true);
                        changeNotificationPreference("all", "all", false);
                        mNotificationAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mNotificationAdapter != null) {
                        setAllTrue();
                        isAllNotificationFalse.add(0, false);
                        changeNotificationPreference("all", "all", true);
                        mNotificationAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Only TYPE_ITEM rows are changed; section headers keep the false flag they were built with.
     */
    private void setAllTrue() {
        for (int i = 0; i < mNotificationItems.size(); i++) {
            if (mNotificationItems.get(i).getRowType() == NotificationAdapter.TYPE_ITEM) {
                mNotificationItems.get(i).setPushNoticeFlagl(true);
            }
        }
    }

    /**
     * Mirror of setAllTrue: clears the flag on every item row and leaves header rows alone.
     */
    private void setAllFalse() {
        for (int i = 0; i < mNotificationItems.size(); i++) {
            if (mNotificationItems.get(i).getRowType() == NotificationAdapter.TYPE_ITEM) {
                mNotificationItems.get(i).setPushNoticeFlagl(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @OnClick(R.id.back_iv)
    public void backClicked() {
        finish();
    }

    /**
     * The spinner is shown here and hidden on both success and error. On error no adapter is set,
     * so the list stays empty and only the toast appears.
     */
    private void fetchCategories(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        onCategoriesFetched(jsonObject);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        DDRequestQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Builds the list from four optional arrays, in this fixed order: breaking_news,
     * news_preference, hindi_news_preference, video_preference. Each try block stands alone, so a
     * missing key throws JSONException, is logged, and skips only that section. An empty array
     * adds nothing, not even a header. For example, 2 breaking items, no news key, 1 video item
     * gives [BREAKING NEWS header, item, item, Video News header, item].
     */
    private void onCategoriesFetched(JSONObject jsonElements) {

        String globalNotificationFlag = "";

        try {
            // The flag stays an empty string when the key is missing. Boolean.valueOf then yields
            // false, and every section below marks its items off.
            globalNotificationFlag = jsonElements.getString("global_notification_flag");
            // Boolean.valueOf is true only for "true" in any case. Any other text, such as "1" or
            // "yes", counts as false.
            mAllNotificationSwitch.setChecked(Boolean.valueOf(globalNotificationFlag));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Gson turns each element into a NotificationItemModel. The section's preference type
            // is then stamped on every item so later code knows which group a row belongs to.
            JSONArray breakingNewsList = jsonElements.getJSONArray("breaking_news");
            if (breakingNewsList.length() != 0) {
                Type listType = new TypeToken<ArrayList<NotificationItemModel>>() {
                }.getType();
                ArrayList<NotificationItemModel>  notificationItems = new Gson().fromJson(breakingNewsList.toString(), listType);
                // When the global flag is true, items keep the push flag from the JSON. Otherwise
                // every item is forced off, whatever the server sent per item.
                if(Boolean.valueOf(globalNotificationFlag)) {
                    for (int i=0; i<notificationItems.size(); i++){
                        notificationItems.get(i).setPreferenceType("breaking_news");
                    }
                } else {
                    for (int i=0; i<notificationItems.size(); i++){
                        notificationItems.get(i).setPreferenceType("breaking_news");
                        notificationItems.get(i).setPushNoticeFlagl(false);
                    }
                }
                // The header row is built locally and inserted at index 0, so it renders above its
                // items. Its push flag is always false.
                NotificationItemModel notificationItemModel = new NotificationItemModel();
                notificationItemModel.setCategory("BREAKING NEWS");
                notificationItemModel.setRowType(NotificationAdapter.TYPE_SECTION);
                notificationItemModel.setPushNoticeFlagl(false);
                notificationItems.add(0,notificationItemModel);
                mNotificationItems.addAll(notificationItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Same pattern as breaking news, with type "news" and the header "English News".
            JSONArray newsList = jsonElements.getJSONArray("news_preference");
            if (newsList.length() != 0) {
                Type listType = new TypeToken<ArrayList<NotificationItemModel>>() {
                }.getType();
                ArrayList<NotificationItemModel>  notificationItems =  new Gson().fromJson(newsList.toString(), listType);
                if (Boolean.valueOf(globalNotificationFlag)) {
                    for (int i = 0; i < notificationItems.size(); i++) {
                        notificationItems.get(i).setPreferenceType("news");
                    }
                } else {
                    for (int i = 0; i < notificationItems.size(); i++) {
                        notificationItems.get(i).setPreferenceType("news");
                        notificationItems.get(i).setPushNoticeFlagl(false);
                    }
                }
                NotificationItemModel notificationItemModel = new NotificationItemModel();
                notificationItemModel.setCategory("English News");
                notificationItemModel.setRowType(NotificationAdapter.TYPE_SECTION);
                notificationItemModel.setPushNoticeFlagl(false);
                notificationItems.add(0,notificationItemModel);
                mNotificationItems.addAll(notificationItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Items here get the type "hindi news", with a space, and the header "Hindi News".
            JSONArray newsList = jsonElements.getJSONArray("hindi_news_preference");
            if (newsList.length() != 0) {
                Type listType = new TypeToken<ArrayList<NotificationItemModel>>() {
                }.getType();
                ArrayList<NotificationItemModel>  notificationItems =  new Gson().fromJson(newsList.toString(), listType);
                if (Boolean.valueOf(globalNotificationFlag)) {
                    for (int i = 0; i < notificationItems.size(); i++) {
                        notificationItems.get(i).setPreferenceType("hindi news");
                    }
                } else {
                    for (int i = 0; i < notificationItems.size(); i++) {
                        notificationItems.get(i).setPreferenceType("hindi news");
                        notificationItems.get(i).setPushNoticeFlagl(false);
                    }
                }
                NotificationItemModel notificationItemModel = new NotificationItemModel();
                notificationItemModel.setCategory("Hindi News");
                notificationItemModel.setRowType(NotificationAdapter.TYPE_SECTION);
                notificationItemModel.setPushNoticeFlagl(false);
                notificationItems.add(0,notificationItemModel);
                mNotificationItems.addAll(notificationItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Same pattern for videos, with type "video" and the header "Video News".
            JSONArray videoList = jsonElements.getJSONArray("video_preference");
            if (videoList.length() != 0) {
                Type listType = new TypeToken<ArrayList<NotificationItemModel>>() {
                }.getType();
                ArrayList<NotificationItemModel>  notificationItems =  new Gson().fromJson(videoList.toString(), listType);
                if (Boolean.valueOf(globalNotificationFlag)) {
                    for (int i = 0; i < notificationItems.size(); i++) {
                        notificationItems.get(i).setPreferenceType("video");
                    }
                } else {
                    for (int i = 0; i < notificationItems.size(); i++) {
                        notificationItems.get(i).setPreferenceType("video");
                        notificationItems.get(i).setPushNoticeFlagl(false);
                    }
                }
                NotificationItemModel notificationItemModel = new NotificationItemModel();
                notificationItemModel.setCategory("Video News");
                notificationItemModel.setRowType(NotificationAdapter.TYPE_SECTION);
                notificationItemModel.setPushNoticeFlagl(false);
                notificationItems.add(0,notificationItemModel);
                mNotificationItems.addAll(notificationItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter is created only after all four sections are appended, and it receives the
        // same tracking list the switch listener updates.
        mNotificationAdapter = new NotificationAdapter(NotificationActivity.this, mNotificationItems,isAllNotificationFalse);
        mNotificationList.setAdapter(mNotificationAdapter);
        mNotificationAdapter.notifyDataSetChanged();

    }

    /**
     * Sends one preference change as a form POST. On error the network error toast is shown; the
     * switch and item flags keep the values already set locally.
     */
    public void changeNotificationPreference(final String preferenceType, final String category, final boolean isChecked) {

        // Volley calls getParams when it builds the body, so the values are captured in the final
        // parameters and sent as form fields.
        StringRequest request = new StringRequest(Request.Method.POST, "http://api.newsfeed.example/dd_api_v1/set_notification_preference/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The success callback only hides the spinner. The response text is
                        // ignored.
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NotificationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParamsLocal(preferenceType, category, isChecked);
            }
        };

        DDRequestQueue.getInstance(this).getRequestQueue().add(request);

    }

    /**
     * Builds the form body. With no user, "user" is sent as an empty string. For example,
     * preferenceType "all", category "all", isChecked false gives user=<id>, section=all,
     * category=all, push_notice_flag=false.
     */
    private Map<String, String> getParamsLocal(String preferenceType, String category, boolean isChecked) {
        String userId = "";
        if (DdDataManager.getUser() != null) {
            userId = DdDataManager.getUser().getUserId();
        }

        // Only two spellings are rewritten: "breaking_news" exactly, and "hindi_news_preference"
        // in any case. Every other value, such as "all", "news" or "video", is sent unchanged.
        if (preferenceType.equals("breaking_news")) {
            preferenceType = "breaking news";
        } else if (preferenceType.equalsIgnoreCase("hindi_news_preference")) {
            preferenceType = "hindi news";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("user", userId);
        params.put("section", preferenceType);
        params.put("category", category);
        // The boolean is sent as the text "true" or "false".
        params.put("push_notice_flag", String.valueOf(isChecked));

        return params;
    }

}
