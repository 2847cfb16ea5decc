/*
 * Shows a news heading and its full text, passed as intent extras, beneath a toolbar and an ad
 * banner. onCreate reads the optional extras, fills the two text views, logs the screen name and
 * configures the banner. Once animateLogo starts the first logo animation, each half's end starts
 * the other, swapping the English and Hindi images. The toolbar back icon and the system back
 * button both finish the activity with the back transition.
 */
package com.veltavan.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.utils.GAUtils;

public class FullDescriptionActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.full_description_tv)
    HelveticaTextView mFullDescriptionTv;

    @InjectView(R.id.toolbar)
    Toolbar mToobar;

    @InjectView(R.id.full_heading)
    HelveticaTextView mFullHeading;

    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;

    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;

    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;

    private Animation animation1;
    private Animation animation2;

    private boolean isLogoEnglish = true;

    private Context mContext;

    private String newsFullDescription;
    private String newsHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightOwl.owlBeforeCreate(this);
        setContentView(R.layout.activity_full_desc);
        NightOwl.owlAfterCreate(this);
        // Injection follows setContentView, so the fields are set before mToobar and the text
        // views are used below.
        ButterKnife.inject(this);

        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        mContext = this;
        mToobar.setContentInsetsAbsolute(0, 0);

        // Each extra is read only if present; an absent one leaves its field null, and the null
        // checks below skip it.
        if (getIntent().hasExtra("news_full_description")) {
            newsFullDescription = getIntent().getStringExtra("news_full_description");
        }

        if (getIntent().hasExtra("news_heading")) {
            newsHeading = getIntent().getStringExtra("news_heading");
        }

        // Every newline is doubled so paragraphs get a blank line between them. For example,
        // "a\nb" becomes "a\n\nb". A missing description leaves the text empty.
        if (newsFullDescription != null) {
            mFullDescriptionTv.setText(newsFullDescription.replace("\n", "\n\n"));
        }
        // A missing or empty heading leaves the layout's text unchanged. A non-empty one is
        // trimmed of surrounding whitespace.
        if (newsHeading != null && !newsHeading.isEmpty()) {
            mFullHeading.setText(newsHeading.trim());
        }
        GAUtils.logScreenName(getString(R.string.full_description_screen));

        configureBanner();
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
        // After animation1 ends, the image for the current flag is shown and animation2 runs.
        // After animation2 ends, the flag flips and animation1 restarts, delayed 5000 ms once the
        // English image has been shown.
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

        // Passes the injected ad views and their container to the inherited overload.
        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @OnClick(R.id.back_iv)
    public void backClicked() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the finishing activity uses the back-in and back-out
        // animations.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

}
