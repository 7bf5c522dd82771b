/*
 * Handles the daily alarm broadcast: it first schedules the next alarm, then posts a notification
 * whose title and text come from the preferences that SetAlarm stores. Tapping the notification
 * opens MenuActivity.
 */
package localnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.nortevio.englishtogreek.MenuActivity;
import com.nortevio.englishtogreek.R;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The delay comes from the clock and the static ALARM_TIME only. In a new process that is
        // the 20:00 default unless the SetAlarm constructor has run again.
        SetAlarm.enablealarm(context, 60);

        Intent resultIntent = new Intent(context, MenuActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Empty strings are used when SetAlarm never stored a title or text.
        String title = context.getSharedPreferences(SetAlarm.NOTIFY,
                Context.MODE_PRIVATE).getString(SetAlarm.NOTIFYTITLE, "");
        String desc = context.getSharedPreferences(SetAlarm.NOTIFY,
                Context.MODE_PRIVATE).getString(SetAlarm.NOTIFYDESC, "");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(desc)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


        mBuilder.setContentIntent(resultPendingIntent);
        // A fixed id of 1 makes each new notification replace the previous one.
        int mNotificationId = 1;
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());


    }
}
