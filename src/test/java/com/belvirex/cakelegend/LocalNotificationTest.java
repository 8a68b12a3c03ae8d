/*
 * Schedules local notifications through LDJniHelper and checks the alarms, the shown notification,
 * the tap intent and cancellation after a restart. Alarms and notifications are read from
 * Robolectric's shadow managers. The looper is drained after each step so that posted work has
 * run.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private static List<Notification> shown() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void twoScheduledNotificationsFireAtTheirTimesAndOpenTheGame() {
        CakeLegend game = AppRun.start().get();
        // The delay is given in seconds, so 60 becomes 60000 ms after the call time, bounded here
        // by the clock readings taken before and after.
        long before = System.currentTimeMillis();
        LDJniHelper.scheduleLocalNotification(60, "Your lives are full");
        LDJniHelper.scheduleLocalNotification(3600, "Come back");
        long after = System.currentTimeMillis();
        AppRun.idle();

        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The two alarms are ordered by trigger time, since the test does not rely on the list
        // order.
        ScheduledAlarm first = scheduled.get(0).triggerAtTime < scheduled.get(1).triggerAtTime ? scheduled.get(0) : scheduled.get(1);
        ScheduledAlarm second = scheduled.get(0) == first ? scheduled.get(1) : scheduled.get(0);
        assertTrue(first.triggerAtTime >= before + 60000 && first.triggerAtTime <= after + 60000);
        assertTrue(second.triggerAtTime >= before + 3600000 && second.triggerAtTime <= after + 3600000);

        // Firing the earlier alarm must show exactly one notification, titled with the app name
        // and holding the message given for that alarm.
        alarms().fireAlarm(first);
        AppRun.idle();
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("CakeLegend", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your lives are full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens CakeLegend.
        assertEquals(CakeLegend.class.getName(), tap.getComponent().getClassName());

        ActivityController<CakeLegend> tapped = Robolectric.buildActivity(CakeLegend.class, tap);
        // The tap arrives while the game is running, so the new activity is not the task root and
        // must finish, keeping the first game's context.
        shadowOf(tapped.get()).setIsTaskRoot(false);
        tapped.setup();
        assertTrue(tapped.get().isFinishing());
        assertSame(game, Cocos2dxActivity.getContext());
    }

    @Test
    public void cancellingAfterARestartLeavesNoAlarmAndNoNotification() {
        ActivityController<CakeLegend> firstRun = AppRun.start();
        LDJniHelper.scheduleLocalNotification(60, "a");
        LDJniHelper.scheduleLocalNotification(120, "b");
        AppRun.idle();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        AppRun.idle();
        assertEquals(1, shown().size());
        // The first activity is destroyed so that cancelling runs from a fresh one.
        firstRun.pause().stop().destroy();

        AppRun.start();
        // One alarm is still pending and one notification is already shown; cancelling must remove
        // both.
        LDJniHelper.cancelAllLocalNotifications();
        AppRun.idle();
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(0, shown().size());
    }
}
