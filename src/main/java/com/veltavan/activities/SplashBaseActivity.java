/*
 * Activity base that, when the device is online at creation, fetches deep-link base URLs and
 * stores one URL for each recognized section through DdDataManager. The JSON "objects" array is
 * parsed with Gson into DeeplinkBaseModel items, and only the "Text News", "Video Static" and
 * "Audio Static" sections are saved. Request failures and JSON errors are only logged, so nothing
 * is stored when they occur.
 */
package com.veltavan.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavan.models.DeeplinkBaseModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashBaseActivity extends BaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // When offline, no request is made and previously stored URLs are left as they are.
        if (AndroidUtils.isNetworkOnline(mContext))
            fetchDeeplinkUrls();


    }

    public void fetchDeeplinkUrls() {

        Utf8JsonRequest deeplinkRequest = new Utf8JsonRequest(Request.Method.GET,
                "https://api.newsportal.example/cache_request/dd_api_v1/get_deep_link_base_url/", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("SplashBaseActivity::", "Share details Response::" + response.toString());
                        try {
                            JSONArray deeplinkArray = response.getJSONArray("objects");
                            // An empty array is skipped, so nothing is parsed or saved.
                            if (deeplinkArray.length() != 0) {
                                onDeeplinkUrlFetched(deeplinkArray);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SplashBaseActivity::", "Share details Error::" + error.toString());

            }
        });
        // Each attempt times out after 25000 ms, with Volley's default retry count and backoff
        // multiplier applied between attempts.
        deeplinkRequest.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added straight to the underlying RequestQueue, while the other activities use
        // DDRequestQueue's addToRequestQueue.
        DDRequestQueue.getInstance(this).getRequestQueue().add(deeplinkRequest);
    }

    private void onDeeplinkUrlFetched(JSONArray deeplinkArray) {
        Type type = new TypeToken<ArrayList<DeeplinkBaseModel>>() {
        }.getType();
        ArrayList<DeeplinkBaseModel> deepLinkList = new Gson().fromJson(deeplinkArray.toString(), type);
        for (DeeplinkBaseModel deepLink : deepLinkList) {
            // Sections other than the three cases are skipped. Entries are saved in array order,
            // so if a section appears twice, its later entry is saved last.
            switch (deepLink.getSection()) {
                case "Text News":
                    DdDataManager.saveDeeplinkUrl("Text News", deepLink.getDeeplinkUrl());
                    break;
                case "Video Static":
                    DdDataManager.saveDeeplinkUrl("Video Static", deepLink.getDeeplinkUrl());

                    break;
                case "Audio Static":
                    DdDataManager.saveDeeplinkUrl("Audio Static", deepLink.getDeeplinkUrl());

                    break;
            }
        }
    }

}
