/*
 * Builds a notification-settings ListView in which each model's getRowType makes it either a
 * section header or a toggle row. checkedMap holds each position's on/off state: it is filled from
 * the models' isPushNoticeFlagl in the constructor and again on every notifyDataSetChanged,
 * updated when a switch changes, and read by getView to set each switch. A switch change also
 * calls changeNotificationPreference on the context, so the context must be a
 * NotificationActivity. The first entry of isAllNotificationFalse, when true, makes every switch
 * unclickable.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veltavan.R;
import com.veltavan.activities.NotificationActivity;
import com.veltavan.models.NotificationItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class NotificationAdapter extends BaseAdapter {

    /**
     * These values must match what the models return from getRowType.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_SECTION = 2;
    /**
     * Only the first element is read, so the list must not be empty once any toggle row is drawn.
     */
    private ArrayList<Boolean> isAllNotificationFalse = new ArrayList<>();
    private ArrayList<NotificationItemModel> mNotificationItems = new ArrayList<>();
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    private Context mContext;
    /**
     * Keyed by position, not by item, so a reordered list keeps the old states at the old indexes
     * until the map is filled again.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    /**
     * This constructor leaves the lists empty, so the adapter reports zero rows.
     */
    public NotificationAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's lists are kept, not copied into new ones.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationItemModel> notificationItems, ArrayList<Boolean> _isAllNotificationFalse) {
        this.mContext = context;
        this.mNotificationItems = notificationItems;
        this.isAllNotificationFalse = _isAllNotificationFalse;

        // For example, flags true, false, true give {0: true, 1: false, 2: true}.
        for (int i = 0; i < notificationItems.size(); i++) {

            if (notificationItems.get(i).isPushNoticeFlagl()) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }

        }
    }

    /**
     * Refilling the map throws away states recorded by switch changes and reads the models again,
     * so a toggle survives this call only if its model's flag was updated as well.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < mNotificationItems.size(); i++) {

            if (mNotificationItems.get(i).isPushNoticeFlagl()) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return mNotificationItems.get(position).getRowType();
    }

    @Override
    public int getViewTypeCount() {
        // The row types are 1 and 2, and a list view needs each type below this count.
        return TYPE_SECTION + 1;
    }

    @Override
    public int getCount() {
        return mNotificationItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mNotificationItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder itemViewHolder = null;
        SectionViewHolder sectionViewHolder = null;
        int rowType = getItemViewType(position);
        // The inflater comes from the stored context, not from the parent.
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            switch (rowType) {
                case TYPE_ITEM:
                    itemViewHolder = new ItemViewHolder();
                    Log.d("NotificationAdapter::", "TYPE_ITEM");
                    convertView = mInflater.inflate(R.layout.notification_toggle_layout, null);
                    itemViewHolder.toggleNotification = (SwitchCompat) convertView.findViewById(R.id.menu_switch);

                    convertView.setTag(itemViewHolder);
                    break;
                case TYPE_SECTION:
                    sectionViewHolder = new SectionViewHolder();
                    convertView = mInflater.inflate(R.layout.notification_section, null);
                    sectionViewHolder.tvSectionHeader = (TextView) convertView.findViewById(R.id.section_header_tc);

                    convertView.setTag(sectionViewHolder);
                    break;

                default:
                    convertView = mInflater.inflate(R.layout.notification_toggle_layout, null);
                    break;
            }
        else switch (rowType) {
            case TYPE_ITEM:
                itemViewHolder = (ItemViewHolder) convertView.getTag();
                break;
            case TYPE_SECTION:
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
                break;
        }

        switch (rowType) {

            case TYPE_ITEM:
                itemViewHolder.toggleNotification.setText(mNotificationItems.get(position).getCategory());
                // The position is kept on the switch so the listener records the state under the
                // row the switch is showing now.
                itemViewHolder.toggleNotification.setTag(R.id.menu_switch, position);

                if (isAllNotificationFalse.get(0)) {
                    itemViewHolder.toggleNotification.setClickable(false);
                } else {
                    itemViewHolder.toggleNotification.setClickable(true);
                }

                // A new listener is set on every bind, replacing the one a recycled switch had for
                // its earlier row.
                itemViewHolder.toggleNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((NotificationActivity) mContext).changeNotificationPreference(mNotificationItems.get(position).getPreferenceType(), mNotificationItems.get(position).getCategory(), isChecked);
                        checkedMap.put((int) buttonView.getTag(R.id.menu_switch), isChecked);
                    }
                });

                // Every position from 0 up to the list size has an entry after the map is filled,
                // so this lookup finds one for each toggle row.
                if (checkedMap.get(position)) {
                    itemViewHolder.toggleNotification.setChecked(true);
                } else {
                    itemViewHolder.toggleNotification.setChecked(false);
                }

                break;
            case TYPE_SECTION:
                // Section headers show the model's category as their title.
                sectionViewHolder.tvSectionHeader.setText(mNotificationItems.get(position).getCategory());
                break;
        }

        return convertView;
    }

    public static class ItemViewHolder {
        public SwitchCompat toggleNotification;
    }

    public static class SectionViewHolder {
        public TextView tvSectionHeader;
    }

}
