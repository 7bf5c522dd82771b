/*
 * Robolectric tests of the launcher. Its start button opens MainActivity, whose Up item finishes
 * it. Opening it schedules an RTC_WAKEUP alarm at the next 8 pm through SetAlarm and stores the
 * reminder text in shared preferences. Time-of-day cases are produced by moving the default time
 * zone, not the clock, so the real current UTC hour becomes the wanted local hour. Trigger times
 * are compared within 2000 ms because the alarm and the expected value are computed at slightly
 * different moments.
 */
package com.nortevio.englishtogreek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.ActionBar;

import localnotification.SetAlarm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Read when the test instance is built, before any test changes the default, so tearDown can
     * restore it.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /** Opens the launcher in a time zone where it is now hour:xx, and returns its alarm manager. */
    private AlarmManager openMenuAt(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Example: at 14:xx UTC, hour 10 gives (10 - 14 + 24) % 24 = 20, so GMT+20 makes the local
        // time 10:xx. The + 24 keeps the dividend from going negative. Whole-hour offsets leave
        // the minutes as they are in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utcHour + 24) % 24));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        return (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
    }

    /** 20:00:00 today, plus the given days, in the default time zone. */
    private static long eightPm(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day is added after the time is fixed, so eightPm(1) is tomorrow at exactly 20:00:00.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    @Test
    public void startOpensMainActivityWhoseUpFinishesIt() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.activity_menu_bt_start).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Building MainActivity from the captured intent tests the activity exactly as the button
        // would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ActionBar actionBar = main.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the id the Up item reports, and clicking it must finish
        // MainActivity.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());
    }

    @Test
    public void openingStoresTheReminderAndSchedulesItAtTheNextEightPm() {
        // Each pair is an opening hour and the number of days until the expected alarm. At 10
        // today's 8 pm is still ahead; at 22 it has passed, so tomorrow's is expected.
        for (int[] hourAndDays : new int[][] {{10, 0}, {22, 1}}) {
            AlarmManager alarmManager = openMenuAt(hourAndDays[0]);
            ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(eightPm(hourAndDays[1]), alarm.getTriggerAtMs(), 2000);
        }
        // SetAlarm.NOTIFY names the preferences file, and the two strings are the app_name and
        // notify_text resources that MenuActivity passes.
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SetAlarm.NOTIFY, Context.MODE_PRIVATE);
        assertEquals("English to Greek", preferences.getString(SetAlarm.NOTIFYTITLE, null));
        assertEquals("Type a few words in Greek today.", preferences.getString(SetAlarm.NOTIFYDESC, null));
    }

    @Test
    public void alarmPostsTheStoredReminderAndSchedulesTheNextDay() throws Exception {
        AlarmManager alarmManager = openMenuAt(22);
        // Sends the alarm's PendingIntent as the system would at 8 pm. Idling the main looper then
        // lets whatever it starts run and post the notification.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is expected under notification id 1.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("English to Greek", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Type a few words in Greek today.", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MenuActivity.class.getName(), opens.getComponent().getClassName());
        // getNextScheduledAlarm removed the first alarm, so this peeks at the one set when it
        // fired. The local time is still 22:xx, so the next 8 pm is tomorrow's.
        assertEquals(eightPm(1), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs(), 2000);
    }
}
