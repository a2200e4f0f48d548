/*
 * Runs LocalNotificationManager end to end under Robolectric. Scheduling sets an RTC_WAKEUP alarm
 * and adds the notification's id to the list that LocalNotificationUtils keeps in a file. Sending
 * the alarm's PendingIntent runs the receiver, which posts the notification and drops the id.
 * Clearing cancels every alarm and deletes the file. The manager holds its receiver class in
 * static state, so newProcessWithReceiver resets that state and reruns the static initializer to
 * act as a fresh process that reads the manifest meta-data again.
 */
package jp.co.evrinia.libtlcore.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private AppActivity app;
    private AlarmManager alarms;

    /** A game's own receiver, named in the manifest meta-data. */
    public static class GameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Before
    public void startGame() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** Reads the receiver meta-data again, as the manager does when a new process first uses it. */
    private void newProcessWithReceiver(String className) throws Exception {
        // getInternalMutablePackageInfo gives the shadow package manager's own record, so editing
        // its metaData changes what later meta-data reads see; passing null stores a null mapping,
        // which is how the finally block in the receiver test restores the default.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(LocalNotificationConstants.NOTI_RECEIVER_CLASS_NAME_KEY, className);
        // The default is put back before the initializer reruns, so a name that does not resolve
        // leaves LocalNotificationReceiver rather than the class left by an earlier call; the
        // second half of the receiver test depends on this.
        ReflectionHelpers.setStaticField(LocalNotificationManager.class, "receiverClass", LocalNotificationReceiver.class);
        // Robolectric's instrumentation moves a class's static block into __staticInitializer__,
        // so calling it repeats the meta-data lookup without a new class loader.
        ReflectionHelpers.callStaticMethod(LocalNotificationManager.class, "__staticInitializer__");
    }

    private int[] saved() {
        return LocalNotificationUtils.loadNotifications(app);
    }

    @Test
    public void alarmFiresAndReceiverPostsTheNotification() throws Exception {
        long before = System.currentTimeMillis();
        LocalNotificationManager.setLocalNotification("Your energy is full", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 60 seconds becomes 60000 ms past the moment of scheduling; the trigger time is bounded
        // by the clock read before and after the call.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        assertEquals(1, saved().length);

        alarm.operation.send();
        // send only queues the broadcast; idling the main looper runs onReceive so the
        // notification is posted before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Cocos Game", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getResources().getIdentifier("ic_stat_notify", "drawable", app.getPackageName()), notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the splash screen, not AppActivity.
        assertEquals("com.ads.ad.SplashActivity", tap.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // After firing, the id is gone from the saved list.
        assertEquals(0, saved().length);
    }

    @Test
    public void firingOneKeepsTheOtherAndClearingCancelsAll() throws Exception {
        LocalNotificationManager.setLocalNotification("first", 10);
        LocalNotificationManager.setLocalNotification("second", 20);
        int[] ids = saved();
        assertEquals(2, ids.length);
        // getNextScheduledAlarm returns the earliest alarm, here the 10 second "first" one, so
        // only its id should leave the list.
        PendingIntent first = shadowOf(alarms).getNextScheduledAlarm().operation;
        first.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved().length);

        LocalNotificationManager.clearAllLocalNotifications();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // An emptied list deletes the file instead of writing an empty one, as listRules also
        // shows.
        assertFalse(new File(app.getFilesDir(), LocalNotificationConstants.NOTI_LIST_FILE).exists());
    }

    @Test
    public void receiverNamedInManifestIsUsedAndAnUnknownOneLeavesTheDefault() throws Exception {
        try {
            newProcessWithReceiver(GameReceiver.class.getName());
            LocalNotificationManager.setLocalNotification("custom", 5);
            Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(GameReceiver.class.getName(), fired.getComponent().getClassName());

            // A class name that cannot be loaded falls back to the default receiver rather than
            // failing the scheduling call.
            newProcessWithReceiver("com.example.Missing");
            LocalNotificationManager.setLocalNotification("default", 5);
            fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(LocalNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        } finally {
            newProcessWithReceiver(null);
        }
    }

    @Test
    public void listRules() {
        // A missing list file reads as an empty array.
        assertArrayEquals(new int[0], saved());
        LocalNotificationUtils.saveNotification(app, 12);
        LocalNotificationUtils.saveNotification(app, 7);
        LocalNotificationUtils.saveNotification(app, 12);
        LocalNotificationUtils.saveNotification(app, 903);
        // Duplicates are kept and ids come back in the order they were saved.
        assertArrayEquals(new int[] {12, 7, 12, 903}, saved());
        LocalNotificationUtils.removeNotification(app, 12);
        // Removing an id drops every copy of it: both 12s go, 7 and 903 keep their order.
        assertArrayEquals(new int[] {7, 903}, saved());
        LocalNotificationUtils.removeNotification(app, 5);
        // Removing an id that is not saved leaves the list as it was.
        assertArrayEquals(new int[] {7, 903}, saved());
        LocalNotificationUtils.removeNotification(app, 7);
        LocalNotificationUtils.removeNotification(app, 903);
        assertFalse(new File(app.getFilesDir(), LocalNotificationConstants.NOTI_LIST_FILE).exists());
    }
}
