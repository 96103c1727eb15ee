/*
 * Cancels scheduled notification alarms for ids from 1000 up to the count stored under
 * "custom_notif_ids". For each id that has both a stored title and stored content, it builds a
 * broadcast PendingIntent to AlarmReceiver with that id as the request code and cancels it through
 * AlarmManager. Extras do not take part in PendingIntent matching; the receiver component and the
 * request code do.
 */
package app.support.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.AppCounters;
import app.support.AppVersion;
import app.support.DebugLog;
import app.support.PrefsStorage;

import com.taltavik.riextensions.utilities.scheduledNotifications.AlarmReceiver;

public class NotificationCanceller {

    public static void cancelAllNotifications() {
        // A missing value defaults to 1000, which cancels nothing. A value that is not a number
        // throws NumberFormatException.
        int notificationsCount=Integer.parseInt(PrefsStorage.getString("custom_notif_ids","1000"));
        // The bound is exclusive: a stored 1003 cancels ids 1000, 1001 and 1002.
        for(int i=1000;i<notificationsCount;i++){
            cancelNotification(i);
        }
    }

    public static void cancelNotification(int id) {
        String notifTitle = AppVersion.loadString(id + "_title", null);
        String notifContent = AppVersion.loadString(id + "_content", null);
        // An id that lacks either stored string is skipped without touching AlarmManager.
        if (notifTitle != null && notifContent != null) {
            DebugLog.log("Cancelling notification with id = " + id + " title = " + notifTitle + " content = " + notifContent);

            Intent alarmIntent = new Intent((Context) AppCounters.activity, AlarmReceiver.class);
            alarmIntent.putExtra("ID", id);
            alarmIntent.putExtra("title", notifTitle);
            alarmIntent.putExtra("content", notifContent);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast((Context) AppCounters.activity, id, alarmIntent, flags);

            AlarmManager alarmManager = (AlarmManager) ((Context) AppCounters.activity).getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }
}
