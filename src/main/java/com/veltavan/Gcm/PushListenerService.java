package com.veltavan.Gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.veltavan.R;
import com.veltavan.activities.SplashActivity;
import com.veltavan.utils.DdDataManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns a push message into a notification that opens SplashActivity with the extras it reads.
 * The message's data keys:
 * <ul>
 * <li>"title": notification title (default: the app name)</li>
 * <li>"message": notification text</li>
 * <li>"target_link": relative API path of the item</li>
 * <li>"target_type": "Text News", "Video Static", "Audio Static" or "plain text"</li>
 * <li>"share_title": title used when the item is shared</li>
 * <li>"share": "true" when the notification should open the share dialog</li>
 * </ul>
 * Messages not yet read pile up in one inbox-style notification; NotificationCenterActivity
 * clears them.
 */
public class PushListenerService extends GcmListenerService {

    private static final String CHANNEL_ID = "news_notifications";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        DdDataManager.init(this);
        String title = data.getString("title", getString(R.string.app_name));
        String message = data.getString("message", "");
        boolean isShare = Boolean.parseBoolean(data.getString("share", "false"));

        // The stored sets must not be changed in place, so both are copied first.
        Set<String> titles = new HashSet<>(DdDataManager.getPreviousNotiTitle());
        titles.add(title);
        DdDataManager.savePreviousTitle(titles);
        Set<String> messages = new HashSet<>(DdDataManager.getPrevNotifications());
        messages.add(message);
        DdDataManager.savePrevNotifications(messages);
        DdDataManager.saveSharePushNotification(isShare);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_share_push_noti", isShare);
        intent.putExtra("target_link", data.getString("target_link", ""));
        intent.putExtra("target_type", data.getString("target_type", ""));
        intent.putExtra("share_title", data.getString("share_title", ""));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        for (String line : messages) {
            inboxStyle.addLine(line);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.dd_eng)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(inboxStyle)
                .setNumber(messages.size())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
