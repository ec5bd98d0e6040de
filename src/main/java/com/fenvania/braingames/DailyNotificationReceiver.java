/*
 * Posts a reminder notification when a broadcast arrives and the player store shows no login
 * today. Tapping it opens the splash screen with an extra that marks the launch as coming from the
 * notification, and the notification then dismisses itself.
 */
package com.fenvania.braingames;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenvania.braingames.util.UserPrefs;

public class DailyNotificationReceiver extends BroadcastReceiver {
    public static final Integer NOTIFICATION_ID = 124;

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        UserPrefs playerStore = new UserPrefs(context);
        if (!playerStore.hasLoggedInToday()) {
            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.putExtra("is_from_notification", true);
            // A receiver's context has no activity task of its own, so the activity has to start
            // in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showNotification(context, intent, 0, "Earn Coins",
                "Click to get 20 coins in Memory Games");
        }
    }

    private void showNotification(Context context, Intent intent, Integer id, String title, String content) {
        NotificationManager notificationManager = (NotificationManager)context.
            getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 0 passed in is both the pending intent's request code and the notification id. A
        // later reminder therefore replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(id, notificationBuilder.build());
    }
}
