package com.veltavan.adapters;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.veltavan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of category switches. checkedMap holds each category's on/off state by name, so duplicate
 * names share one entry.
 */
public class PreferenceListAdapter extends BaseAdapter {

    private Context mContext;

    ArrayList<String> mcategoryList;
    ArrayList<String> mSelectedMenuList;
    private HashMap<String, Boolean> checkedMap = new HashMap<>();

    public PreferenceListAdapter(Context _mContext, ArrayList<String> _categoryList) {
        this.mContext = _mContext;
        this.mcategoryList = _categoryList;
    }

    @Override
    public int getCount() {
        return mcategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mcategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.preference_text, null);
            holder = new ViewHolder();

            holder.mCategorySwitch = (SwitchCompat) convertView.findViewById(R.id.prefer_switch);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mCategorySwitch.setText(mcategoryList.get(position));
        // Each check change stores this row's category state; the switch is then set from it, so
        // a recycled view shows this category's state (off for one never switched).
        holder.mCategorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkedMap.put(mcategoryList.get(position), b);
            }
        });
        holder.mCategorySwitch.setChecked(Boolean.TRUE.equals(checkedMap.get(mcategoryList.get(position))));

        return convertView;
    }

    private class ViewHolder {
        SwitchCompat mCategorySwitch;
    }
}
