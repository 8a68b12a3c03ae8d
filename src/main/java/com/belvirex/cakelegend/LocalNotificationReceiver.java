/*
 * Builds the broadcast PendingIntent that carries an alarm's id and text to this receiver. When
 * the alarm fires, the receiver removes that id from the stored pending set and posts a
 * notification under the same id. Because the id is both the PendingIntent request code and the
 * notification id, a later alarm with the same id replaces the earlier one's text and its
 * notification.
 */
package com.belvirex.cakelegend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Fired by the alarm that CakeLegend.scheduleLocalNotification sets; posts the notification, titled
 * with the app's name, that opens the game when tapped.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    /** Holds the ids of the alarms still pending under "pending", so they can be cancelled after a restart. */
    static final String PREFS = "LDLocalNotifications.xml";

    private static final String EXTRA_ID = "id";

    private static final String EXTRA_BODY = "alertBody";

    private static final String CHANNEL_ID = "local_notifications";

    static PendingIntent alarmIntent(Context context, int id, String alertBody) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_BODY, alertBody);
        // The request code keeps one PendingIntent per id, and FLAG_UPDATE_CURRENT puts the new
        // body into it when the same id is scheduled again. Extras play no part in matching, so
        // rebuilding with the same id finds the same PendingIntent.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as 0.
        int id = intent.getIntExtra(EXTRA_ID, 0);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The stored set is copied before removal because the set that getStringSet returns must
        // not be edited in place; writing a fresh set is what makes the change persist.
        Set<String> pending = new HashSet<String>(prefs.getStringSet("pending", new HashSet<String>()));
        pending.remove(String.valueOf(id));
        // commit writes synchronously, so the id is gone from storage before the notification is
        // built.
        prefs.edit().putStringSet("pending", pending).commit();

        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from API 26. Creating an existing channel again does not
        // replace it, so this runs on every delivery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // This is the launcher's own main intent for the game activity. NEW_TASK is needed because
        // a receiver has no activity to start from.
        Intent open = new Intent(Intent.ACTION_MAIN, null, context, CakeLegend.class).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra(EXTRA_BODY))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Posting under the alarm id replaces any notification from an earlier alarm with that id
        // that is still shown.
        manager.notify(id, builder.build());
    }
}
