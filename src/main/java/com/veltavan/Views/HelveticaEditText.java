package com.veltavan.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the app's Helvetica face, read once from the asset "Helvetica.otf" and shared by
 * every instance. The layout editor gets the default face.
 */
public class HelveticaEditText extends EditText {

    private static Typeface sTypeface;

    public HelveticaEditText(Context context) {
        super(context);
        applyTypeface(context);
    }

    public HelveticaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public HelveticaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        if (isInEditMode()) {
            return;
        }
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "Helvetica.otf");
        }
        setTypeface(sTypeface);
    }
}
