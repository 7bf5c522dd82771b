/*
 * Schedules one daily notification. The constructor stores the title and text in shared
 * preferences and the time of day in the static ALARM_TIME. enablealarm then sets a wake-up
 * broadcast to AlarmReceiver, which calls enablealarm again for the next day.
 */
package localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SetAlarm {

    public static String NOTIFY = "notify";
    public static String NOTIFYTITLE = "notifyTitle";
    public static String NOTIFYDESC = "notifyDesc";

    Context con;
    public static final int DAY_TIME = 24 * 60 * 60;

    /**
     * Seconds since midnight; the default 72000 is 20:00.
     */
    public static int ALARM_TIME = 20 * 60 * 60;

    public SetAlarm(Context context, String title, String dsc, int hr,
                    int min, int sec) {
        con = context;

        SharedPreferences.Editor edt = context.getSharedPreferences(NOTIFY,
                Context.MODE_PRIVATE).edit();
        edt.putString(NOTIFYTITLE, title);
        edt.putString(NOTIFYDESC, dsc);
        edt.apply();

        // For 8:30:00 this gives 8*3600 + 30*60 = 30600.
        ALARM_TIME = hr * 60 * 60 + min * 60 + sec;

        enablealarm(context, 10);
    }

    public static void enablealarm(Context con, int seconds) {

        int alerttime;
        Calendar c = Calendar.getInstance();
        int curtime = c.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // At 21:00 (75600) with the default 72000, the delay is 86400 - 75600 + 72000 = 82800 s,
        // or 23 hours; at exactly the alarm time, a full day is waited.
        if (curtime < ALARM_TIME) {

            alerttime = ALARM_TIME - curtime;
        } else {
            alerttime = (DAY_TIME - curtime) + ALARM_TIME;
        }
        Intent alertIntent = new Intent(con, AlarmReceiver.class);

        // The same request code and flag give the same PendingIntent each time, so a new set
        // replaces the earlier alarm.
        PendingIntent piAlarm = PendingIntent.getBroadcast(con, 1, alertIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amAlarm = (AlarmManager) con
                .getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        long timeInMillis = calendar.getTimeInMillis();

        // The longest delay, 86400 s, is 86,400,000 ms and still fits in an int.
        amAlarm.set(AlarmManager.RTC_WAKEUP, timeInMillis + (alerttime * 1000),
                piAlarm);
        Log.e("seconds", String.valueOf(alerttime));

    }
}
