/*
 * Lists notification-centre entries, each showing its text and, for shareable entries only, a
 * share control. Drawing the last row and tapping share both call NotificationCenterActivity
 * methods on the context, so the context must be that activity. Recycled rows keep their child
 * views in a tag holder.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.NotificationActivity;
import com.veltavan.activities.NotificationCenterActivity;
import com.veltavan.models.NotificationSubModel;

import java.util.ArrayList;

public class NotificationCenterAdapter extends BaseAdapter {
    private NotificationActivity mNotificationActivity;
    Context mContext;
    private final ArrayList<NotificationSubModel> mNotificationlist;
    private ViewHolder viewHolder;

    public NotificationCenterAdapter(Context context, ArrayList<NotificationSubModel> notificationSubModels) {
        this.mContext = context;
        this.mNotificationlist = notificationSubModels;
    }

    @Override
    public int getCount() {
        return mNotificationlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mNotificationlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.notification_center_item, null);
            viewHolder.notificationTv = (HelveticaTextView) convertView.findViewById(R.id.tvNewsText);
            viewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.layout_share);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Drawing the last row asks the activity for more, e.g. with 15 entries drawing position
        // 14 calls onListEndReached(14); this happens each time that row is redrawn.
        if (position == mNotificationlist.size() - 1) {
            ((NotificationCenterActivity) mContext).onListEndReached(position);
        }

        viewHolder.notificationTv.setText(mNotificationlist.get(position).getNotificationText());

        // GONE rather than INVISIBLE, so rows that cannot be shared leave no empty gap for the
        // control.
        if (mNotificationlist.get(position).isShareable()) {
            viewHolder.shareLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shareLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row shares its current position
        // and that entry's notification type.
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NotificationCenterActivity) mContext).shareClicked(position, mNotificationlist.get(position).getNotificatioType());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        HelveticaTextView notificationTv;
        LinearLayout shareLayout;
    }
}
