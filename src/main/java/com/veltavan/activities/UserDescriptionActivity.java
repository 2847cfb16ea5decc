/*
 * Reads the stored user once in onCreate and fills a single text view from one format string,
 * turning each boolean flag into the on or off string through onOff. With no stored user a fixed
 * message is shown instead.
 */
package com.veltavan.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.asha.nightowllib.NightOwl;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.models.User;
import com.veltavan.utils.Constants;
import com.veltavan.utils.DdDataManager;

/**
 * The "Reporter" drawer entry: describes the registered user stored on this device, one labelled
 * line per value (user id, then the night mode, load images and notification flags).
 */
public class UserDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls bracket super.onCreate and setContentView in this order, the same
        // order the video detail screen uses.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_description);
        NightOwl.owlAfterCreate(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ((HelveticaTextView) findViewById(R.id.toolbar_txt)).setText(Constants.REPORTER);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView description = (HelveticaTextView) findViewById(R.id.user_description_tv);
        // Read only here, so the text does not follow changes made to the user while this screen
        // stays open.
        User user = DdDataManager.getUser();
        if (user == null) {
            description.setText(getString(R.string.no_registered_user));
        } else {
            // The format string takes four arguments in this order: user id, night mode, load
            // images, push messages.
            description.setText(getString(R.string.user_description, user.getUserId(),
                    onOff(user.isNightModeFlag()), onOff(user.isLoadNewsImageFlag()), onOff(user.isPushMessageFlag())));
        }
    }

    /**
     * For example true gives the R.string.flag_on text and false gives the R.string.flag_off text.
     */
    private String onOff(boolean flag) {
        return getString(flag ? R.string.flag_on : R.string.flag_off);
    }
}
