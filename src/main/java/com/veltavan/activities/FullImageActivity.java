package com.veltavan.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veltavan.R;
import com.veltavan.utils.Constants;

/**
 * Shows the image whose full URL comes in the "image_url" extra, full screen. Fresco serves it from
 * its cache when the image was already loaded, so it also works offline.
 */
public class FullImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SimpleDraweeView fullImage = (SimpleDraweeView) findViewById(R.id.full_image_iv);
        String imageUrl = getIntent().getStringExtra(Constants.IMAGE_URL);
        if (imageUrl != null) {
            fullImage.setImageURI(Uri.parse(imageUrl));
        }

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
