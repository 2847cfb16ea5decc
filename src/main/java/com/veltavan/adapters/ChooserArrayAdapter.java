package com.veltavan.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Share-dialog rows: one per package name, in the given order and count (callers map the clicked
 * index back to their own lists). Each row shows the app's label with its icon on the left, or
 * the bare package name when the app cannot be looked up.
 */
public class ChooserArrayAdapter extends ArrayAdapter<String> {

    private final int mTextViewResourceId;

    public ChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> packageNames) {
        super(context, resource, textViewResourceId, packageNames);
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(mTextViewResourceId);
        String packageName = getItem(position);
        PackageManager packageManager = getContext().getPackageManager();
        int iconSize = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            textView.setText(packageManager.getApplicationLabel(appInfo));
            Drawable icon = packageManager.getApplicationIcon(appInfo);
            icon.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(icon, null, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            // Recycled rows may still carry another app's icon.
            textView.setText(packageName);
            textView.setCompoundDrawables(null, null, null, null);
        }
        textView.setCompoundDrawablePadding(iconSize / 2);
        return view;
    }
}
