/*
 * Runs a feedback form that checks the entered message, the optional email and the optional phone,
 * posts them as JSON through a shared Volley queue, and reports the outcome in dialogs. onCreate
 * sets the layout, injects the views and starts a logo animation. The animation's two halves chain
 * through onAnimationEnd and swap between the English and Hindi images without end. Banner setup
 * and the dialog helpers are inherited from BaseActivity. After a successful post, dismissing the
 * confirmation dialog finishes the activity if the shared dismissOnFlag is set.
 */
package com.veltavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaEditText;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.feedback_msg)
    HelveticaEditText mFeedbackMsg;

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;

    @InjectView(R.id.email_id_et)
    HelveticaEditText mEmailId;
    @InjectView(R.id.phone_number_et)
    HelveticaEditText mPhoneNumberEt;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;

    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;

    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;

    private Context mContext;

    /**
     * These are the two halves of the logo flip; onAnimationEnd always starts whichever one did
     * not just finish.
     */
    private Animation animation1;
    private Animation animation2;

    /**
     * Picks the image shown at the end of the next animation1 run, and is flipped after each
     * animation2 run.
     */
    private boolean isLogoEnglish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl hooks bracket super.onCreate and setContentView, and owlAfterCreate runs
        // only once the layout exists.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        NightOwl.owlAfterCreate(this);
        // Must follow setContentView, because the injector searches the inflated layout, and must
        // precede every use of the injected fields below.
        ButterKnife.inject(this);

        mContext = this;
        // Zero start and end insets let the toolbar content reach both edges.
        mToolBar.setContentInsetsAbsolute(0, 0);
        animateLogo();

        configureBanner();
        GAUtils.logScreenName(getString(R.string.feedback_screen));
    }

    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);


        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Trace, starting with isLogoEnglish true: animation1 ends, the English image is shown and
        // animation2 runs. When animation2 ends, the flag becomes false and animation1 runs again,
        // now after a 5000 ms start offset, and ends showing the Hindi image. The offset is never
        // cleared, so every later animation1 also waits 5000 ms.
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
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void configureBanner() {

        // Delegates to the inherited three-argument overload, passing the injected MoPub view, the
        // AdMob view and their container.
        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);


    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @OnClick(R.id.back_iv)
    public void backPressed() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the finishing activity uses the back-in and back-out
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @OnClick(R.id.submit_feedback)
    public void submitClicked() {
        // The checks run in order and the first failure wins: offline, empty message, a non-empty
        // email that fails validation, then a non-empty phone that is not ten digits. An empty
        // email or an empty phone is accepted.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
        } else
        if (mFeedbackMsg.getText().toString().isEmpty()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_feedback_msg), Toast.LENGTH_SHORT).show();
        } else if (!mEmailId.getText().toString().isEmpty() && !AndroidUtils.isValidEmail(mEmailId.getText().toString())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
        } else {
            // Both branches show the progress bar and post. Only an invalid phone returns early,
            // which also skips the click event logged below.
            if (!mPhoneNumberEt.getText().toString().isEmpty()) {
                if (!AndroidUtils.isTenDigitPhone(mPhoneNumberEt)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                mProgressBar.setVisibility(View.VISIBLE);
                postFedbackToServer();
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                postFedbackToServer();

            }

            // Logged once the request is queued, not when the server confirms it.
            GAUtils.logClickEvent(getString(R.string.ui_click),
                    getString(R.string.feedback),
                    getString(R.string.feedback_done));
        }
    }

    private void postFedbackToServer() {
        // Without a current user, the user key is sent as an empty string.
        String userId = "";
        if (DdDataManager.getUser() != null) {
            userId = DdDataManager.getUser().getUserId();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("user", userId);

            params.put("feedback", mFeedbackMsg.getText().toString());
            // A null Editable is sent as an empty string, so the email and contact keys are
            // present either way.
            if (mEmailId.getText() != null) {
                params.put("email_id", mEmailId.getText().toString());
            } else {
                params.put("email_id", "");
            }

            if (mPhoneNumberEt.getText() != null) {
                params.put("contact_number", mPhoneNumberEt.getText().toString());
            } else {
                params.put("contact_number", "");
            }

        } catch (JSONException e) {
            // A JSON failure is only printed; the request below is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,
                "https://api.feedback.example/dd_api_v1/user_feedback/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The bar is hidden in both callbacks, so it stays visible only while the request
                // is pending.
                mProgressBar.setVisibility(View.GONE);
                Dialog dialog = showDialog(mContext, mContext.getResources().getString(R.string.feedback_submitted));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Finishes only while the flag is set, and clears it first so that a later
                        // dismiss does not finish again.
                        if (dismissOnFlag[0]) {
                            dismissOnFlag[0] = false;
                            finish();
                        }

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressBar.setVisibility(View.GONE);
                // A failure while still online is shown as a network error. If the device has gone
                // offline, the same dialog as the offline check in submitClicked is shown.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
            }
        });

        // Adding to the shared queue sends the request asynchronously. Volley delivers both
        // callbacks on the main thread, where the views can be touched.
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(jr);
    }

    @OnClick(R.id.reset_feedback)
    public void resetFeedbackClicked() {
        Log.d("Feedback API::", "resetFeedbackClicked::");

        // Each field has its text cleared and then its hint set again from resources.
        mFeedbackMsg.getText().clear();
        mFeedbackMsg.setHint(mContext.getResources().getString(R.string.feedback_msg_hint));

        mEmailId.getText().clear();
        mEmailId.setHint(mContext.getResources().getString(R.string.email_id_hint));

        mPhoneNumberEt.getText().clear();
        mPhoneNumberEt.setHint(mContext.getResources().getString(R.string.phone_number_hint));
    }

}
