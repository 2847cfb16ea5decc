/*
 * Requests the app's menu definition over HTTP when the activity is created and hands the JSON to
 * onMenuItemsFetched. If the request fails, it falls back to the menu response stored through
 * DdDataManager. If nothing is stored, it shows one of two error dialogs and finishes the activity
 * when that dialog is dismissed. Every JSON object passed to onMenuItemsFetched, whether from the
 * network or the cache, is saved back to the store before it is parsed.
 */
package com.veltavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.MenuBaseModel;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericViewPagerBaseActivity extends BaseActivity {


    private static final String TAG = "GenericViewPagerBaseActivity";

    /**
     * Assigned in onCreate before fetchMenuItems runs, because the URL, the dialogs and the
     * request queue all read it.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The response arrives asynchronously on Volley's main-thread delivery, so onCreate
        // returns before any menu is handled.
        fetchMenuItems();


    }

    private void fetchMenuItems() {

        // The version code fills the %s placeholder. For example, code 42 ends the URL with
        // &app_version=42.
        String url = String.format("http://api.newsportal.example/core_api_v1/get_menu_items/?device_type__iexact=Android&app_version=%s",
                AndroidUtils.getAppVersionCode(mContext));


        Utf8JsonRequest menuRequest = new Utf8JsonRequest(Request.Method.GET, url, null , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onMenuItemsFetched(response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Fall back to the cached menu response when the request fails
                String responseString = DdDataManager.getMenuResponse();
                // An empty cache leaves nothing to fall back on, so the dialog shown depends on
                // connectivity.
                if(responseString.isEmpty()){
                    if(!AndroidUtils.isNetworkOnline(mContext)){

                        // Dismissing this dialog clears errorFlag[0] and closes the activity.
                        Dialog dialog = showErrorDialog(mContext);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                errorFlag[0] = false;
                                finish();

                            }
                        });

                    }
                    else{

                        // Dismissing this dialog clears networkErrorFlag[0] and closes the
                        // activity.
                        Dialog dialog = showNetworkErrorDialog(mContext);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                networkErrorFlag[0] = false;
                                finish();
                            }
                        });
                    }

                }
                else{
                    JSONObject jsonObject;
                    // If the cached string is not valid JSON, the stack trace is printed and
                    // nothing else happens: no dialog is shown and the activity stays open.
                    try {

                        jsonObject = new JSONObject(responseString);
                        onMenuItemsFetched(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });

        // Each attempt times out after 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        menuRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        DDRequestQueue.getInstance(mContext).getRequestQueue().add(menuRequest);

    }

    private void onMenuItemsFetched(JSONObject response) {

        // The response is stored before Gson parses it, so even a body that maps poorly to
        // MenuBaseModel still replaces the cache.
        DdDataManager.saveMenuResponse(response.toString());

        //Parse using Gson
        Gson gson = new Gson();
        MenuBaseModel menuBaseModel = gson.fromJson(response.toString(), MenuBaseModel.class);

        ArrayList<MainMenuItem> menuItems = menuBaseModel.getMainMenuItems();

        // A null or empty list skips the scan entirely.
        if(menuItems != null && menuItems.size() != 0) {
                for (int i=0; i<menuItems.size(); i++){
                    // This finds the first main item with order id 1. The break stops the scan
                    // there, so later items with the same id are never looked at.
                    if(menuItems.get(i).getMenuOrderId() == 1){
                        ArrayList<SubMenuItem> subMenuItems = menuItems.get(i).getSubMenuItem();

                        if(subMenuItems != null && subMenuItems.size() !=0){
                            //Has submenu items

                            subMenuItems.size();
                            subMenuItems.get(0).getSubMenuAction();

                        }

                        break;

                    }
                }
        }

    }


}
