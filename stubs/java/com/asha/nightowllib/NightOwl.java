// Stand-in for the NightOwl night-mode library: dresses a screen in the day or night look that the saved user's night flag asks for
// (content root background, and every Toolbar's background).
package com.asha.nightowllib;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.veltavan.R;
import com.veltavan.models.User;
import com.veltavan.utils.DdDataManager;

import java.util.WeakHashMap;

public class NightOwl {
    /** The mode last applied to each screen: true for night. */
    private static final WeakHashMap<Activity, Boolean> sAppliedModes = new WeakHashMap<>();

    /** The content does not exist yet (nor, maybe, the app's prefs); the screen is dressed in owlAfterCreate. */
    public static void owlBeforeCreate(Activity activity) {
    }

    public static void owlAfterCreate(Activity activity) {
        dress(activity);
    }

    /** Re-dresses the screen only when the flag changed while it was away. */
    public static void owlResume(Activity activity) {
        Boolean applied = sAppliedModes.get(activity);
        if (applied == null || applied != isNight()) {
            dress(activity);
        }
    }

    public static void owlNewDress(Activity activity) {
        dress(activity);
    }

    /** False while no user is saved or the app's prefs are not initialised yet. */
    private static boolean isNight() {
        try {
            User user = DdDataManager.getUser();
            return user != null && user.isNightModeFlag();
        } catch (NullPointerException e) {
            return false;
        }
    }

    private static void dress(Activity activity) {
        boolean night = isNight();
        sAppliedModes.put(activity, night);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.setBackgroundColor(night ? ContextCompat.getColor(activity, R.color.night_mode_color) : Color.WHITE);
        dressToolbars(root, ContextCompat.getColor(activity, night ? R.color.night_mode_color_tabs : R.color.toolbar_color));
    }

    private static void dressToolbars(View view, int color) {
        if (view instanceof Toolbar) {
            view.setBackgroundColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dressToolbars(group.getChildAt(i), color);
            }
        }
    }
}
