/*
 * Shows the About screen: onCreate applies the NightOwl theme hooks around layout inflation and
 * view injection, then requests the about text from a remote endpoint. Any previously cached text
 * is displayed at once, a progress bar covers the request, and a successful reply replaces the
 * text, saves it back to the cache and fills in the app version. Network failures only hide the
 * progress bar and show a toast.
 */
package com.veltavan.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.AboutUsModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.about_tv)
    HelveticaTextView aboutUsText;

    @InjectView(R.id.about_version)
    HelveticaTextView aboutVersion;

    @InjectView(R.id.toolbar_tv)
    HelveticaTextView toolBarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about);
        // Injection must happen after setContentView and before any field use below, otherwise
        // mToolbar and toolBarText are still null.
        ButterKnife.inject(this);
        NightOwl.owlAfterCreate(this);
        // Zero insets let the custom title view start at the toolbar's very edge.
        mToolbar.setContentInsetsAbsolute(0, 0);
        toolBarText.setText("About");
        String url= "http://api.news-app.example/dd_api_v1/get_about_us_text/";
        fetchAboutUs(url);
    }

    @OnClick(R.id.back_iv)
    public void backClicked(){
        finish();
    }

    private void fetchAboutUs(String url)
    {
        // Show the cached text right away while the fresh copy loads
        if(!DdDataManager.getAboutUsText().isEmpty())
        {
            aboutUsText.setText(DdDataManager.getAboutUsText());
        }
        // Hidden again in both the success and the error listener, so it disappears whichever way
        // the request ends.
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest aboutUsRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    // A reply without an "objects" key throws JSONException, which is only
                    // printed, leaving the cached text and an empty version label.
                    JSONArray jsonArray = response.getJSONArray("objects");
                    // An empty array keeps whatever cached text is already shown.
                    if (jsonArray.length() != 0) {
                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<AboutUsModel> type so Gson can build typed elements.
                        final Type listType = new TypeToken<ArrayList<AboutUsModel>>() {
                        }.getType();
                        final Gson gson = new Gson();
                        // Only the first element is used; a reply with three objects shows index 0
                        // and ignores the other two.
                        AboutUsModel aboutUsModel = ((ArrayList<AboutUsModel>) gson.fromJson(jsonArray.toString(), listType)).get(0);
                        onTextFetched(aboutUsModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                // The cached text, if any, stays on screen after this toast.
                Toast.makeText(AboutActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        // The call returns immediately; the listeners above run later when the reply or error
        // arrives.
        DDRequestQueue.getInstance(this).addToRequestQueue(aboutUsRequest);
    }

    private void onTextFetched(AboutUsModel aboutUsModel) {
        // Saving here is what lets the next fetchAboutUs call show this text before its own
        // request finishes.
        DdDataManager.setAboutUsText(aboutUsModel.getAboutUsText());
        aboutUsText.setText(aboutUsModel.getAboutUsText());
        // The version label is only filled after a successful fetch, so it stays blank when
        // offline.
        aboutVersion.setText("Version : "+ AndroidUtils.getAppVersionNumber(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
        // Runs on every resume, not just creation, so the status bar colour is reapplied when
        // returning to this screen.
        changeStatusBarColor();
    }


}
