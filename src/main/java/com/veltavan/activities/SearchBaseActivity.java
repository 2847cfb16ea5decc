/*
 * Activity base that fetches the search category list when created and keeps the parsed result in
 * searchApiList. The response is handed to DdDataManager as a raw string, then its "objects" array
 * is parsed with Gson. On a network error it shows the network error dialog, and the list stays as
 * it was.
 */
package com.veltavan.activities;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavan.models.SearchApiModel;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBaseActivity extends BaseActivity {

    public ArrayList<SearchApiModel> searchApiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so searchApiList is still empty when onCreate returns.
        fetchSearchBaseApi();
    }

    /**
     * Fetches the Search Api for menu items and tabs
     */
    private void fetchSearchBaseApi() {
        String url = "http://api.newsportal.example/core_api_v1/get_search_details/";
        Utf8JsonRequest searchBaseApiRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DdDataManager.saveSearchApiResponse(response.toString());
                onSearchBaseApiFetched(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNetworkErrorDialog(SearchBaseActivity.this);
            }
        });
        DDRequestQueue.getInstance(this).addToRequestQueue(searchBaseApiRequest);
    }

    /**
     * Replaces searchApiList with the parsed list instead of appending to it. If "objects" is
     * missing, the JSONException is printed and the previous list is kept.
     */
    public void onSearchBaseApiFetched(JSONObject response) {
        try {
            Log.d("SearchBaseActivity", "try");
            JSONArray jsonArray = response.getJSONArray("objects");
            Type type = new TypeToken<ArrayList<SearchApiModel>>() {
            }.getType();
            searchApiList =new Gson().fromJson(jsonArray.toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
