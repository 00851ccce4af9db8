/*
 * Drives the Unity notification wrapper end to end under Robolectric. Setup resets the static
 * singletons of the wrapper, the notification manager, its state persistence and the FCM
 * controller. It then starts the stub backend, builds an activity and initializes analytics,
 * remote config and notifications in that order, keeping the output printed by Init. Tests
 * schedule local notifications, fire the shadow alarms' saved intents as broadcasts, and poll the
 * system notification manager for the posted notification by id. Push tests send FCM broadcasts
 * and wait for the worker's and server's log lines in the captured output.
 */
package com.eldatec.libs.notifications.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beltatia.testing.UnityOutput;
import com.eldatec.libs.analytics.unity.AnalyticsWrapper;
import com.eldatec.libs.notifications.NotificationActivity;
import com.eldatec.libs.notifications.NotificationInfo;
import com.eldatec.libs.notifications.NotificationManager;
import com.eldatec.libs.notifications.NotificationStatePersistence;
import com.eldatec.libs.remoteconfig.unity.RemoteConfigWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Collections;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationWrapperTest {
    private Activity activity;
    private android.app.NotificationManager system;
    private String initOutput;

    @Before
    public void initAsUnityDoes() throws Exception {
        // Each singleton is cleared so that Init builds fresh objects bound to this test's
        // activity. The other three instance fields are reached through reflection.
        NotificationWrapper.instance = null;
        Field manager = NotificationManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field state = NotificationStatePersistence.class.getDeclaredField("instance");
        state.setAccessible(true);
        state.set(null, null);
        // FcmController is looked up by name, so renaming that class or its instance field makes
        // this setup fail at run time, not at compile time.
        Field controller = Class.forName("com.eldatec.libs.notifications.FcmController").getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);

        // EnablePush registers with the push server: its host resolves once the server has written the hosts
        // file (the JDK remembers a lookup that failed).
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        system = (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        AnalyticsWrapper.Init(activity, "flurry-key", false);
        RemoteConfigWrapper.Init(activity, false);
        // Only the output printed during Init is kept, for the permission assertion in the first
        // test.
        try (UnityOutput out = new UnityOutput()) {
            NotificationWrapper.Init(activity, "demo:game", "1234567890", false);
            // Idling runs the work Init posted to the main looper before its output is read.
            idle();
            initOutput = out.text();
        }
    }

    @Test
    public void aLocalNotificationIsScheduledShownReportedOpenedAndCleared() throws Exception {
        // Init reports whether the player allows notifications (the event had gone out without its value).
        assertTrue(initOutput, initOutput.contains("FlurryAgent.logEvent NotificationPermissionStatus {enabled=true}"));
        try (UnityOutput out = new UnityOutput()) {
            NotificationWrapper.DisplayLater("daily_reward", "Daily reward", "Your chest is ready", 3600);

            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertNotNull(alarm);
            // The window of 3590000 to 3600000 ms allows up to ten seconds between scheduling and
            // this read; for example, a delay of 3599980 ms passes.
            long delay = alarm.triggerAtTime - System.currentTimeMillis();
            assertTrue(String.valueOf(delay), delay > 3590_000 && delay <= 3600_000);

            // Firing broadcasts the alarm's saved intent. The resulting notification is awaited,
            // because the display service posts it from its own thread.
            fire(alarm.operation);
            // The local notification's id is its code's hashCode, so it is looked up by hashing
            // daily_reward.
            Notification shown = awaitNotification("daily_reward".hashCode());

            assertEquals("Daily reward", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Your chest is ready", shown.extras.getString(Notification.EXTRA_TEXT));
            assertTrue(out.text(), out.text().contains("FlurryAgent.logEvent NotificationDisplayed"));
            assertTrue(out.text(), out.text().contains("code=daily_reward"));

            // The content intent logs the open and starts NotificationActivity, and the delete
            // intent logs the dismissal.
            fire(shown.contentIntent);
            assertTrue(out.text(), out.text().contains("FlurryAgent.logEvent NotificationOpened"));
            assertEquals(NotificationActivity.class.getName(),
                    shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
            fire(shown.deleteIntent);
            assertTrue(out.text(), out.text().contains("FlurryAgent.logEvent NotificationDismissed"));

            NotificationWrapper.DisplayLater("later", "Later", "Soon", 60);
            // Clear has to remove both the shown notification and the pending alarm for the one
            // just scheduled.
            NotificationWrapper.Clear();
            assertEquals(0, system.getActiveNotifications().length);
            assertNull(alarms.getNextScheduledAlarm());
        }
    }

    @Test
    public void unityLayoutsBecomeCustomViewsAndANotificationWithoutTextIsRefused() throws Exception {
        // Neither call may leave an alarm behind: an empty text schedules nothing, and the custom
        // variant throws on an empty JSON string.
        NotificationWrapper.DisplayLater("no_text", "Title only", "", 10);
        assertThrows(IllegalArgumentException.class, () -> NotificationWrapper.DisplayLaterWithCustomNotification(""));
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // The icon-text JSON gives text, colour and size for each line, plus drawable names for
        // the left icon and the front background.
        NotificationWrapper.DisplayLaterWithIconTextNotification("{\"tag\":\"chest\",\"delayInSeconds\":5,"
                + "\"titleText\":\"Chest\",\"titleTextColor\":\"#FFFFFF\",\"titleTextSize\":14,"
                + "\"descriptionText\":\"Open it\",\"descriptionTextColor\":\"#EEEEEE\",\"descriptionTextSize\":12,"
                + "\"iconRightText\":\"x2\",\"iconRightTextColor\":\"#FFFF00\",\"iconRightTextSize\":10,"
                + "\"iconLeft\":\"ic_info_outline_white_18dp\",\"backgroundFront\":\"ic_info_outline_white_18dp\"}");
        NotificationWrapper.DisplayLaterWithCustomNotification("{\"tag\":\"battle\",\"delayInSeconds\":5,"
                + "\"title\":\"Battle\",\"titleColor\":\"#000000\",\"description\":\"Your squad waits\","
                + "\"descriptionColor\":\"#333333\"}");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Exactly two alarms shows that the two refused calls above added none.
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            fire(alarm.operation);
        }

        Notification chest = awaitNotification("chest".hashCode());
        assertEquals(R.layout.icon_text_notification, chest.contentView.getLayoutId());
        // The front background the JSON names is shown
        android.view.View chestView = chest.contentView.apply(activity, null);
        assertNotNull(((android.widget.ImageView) chestView.findViewById(R.id.background_front)).getDrawable());
        // The other JSON shape, with title and description keys, maps to the base custom layout.
        assertEquals(R.layout.custom_notification_base, awaitNotification("battle".hashCode()).contentView.getLayoutId());
    }

    @Test
    public void aNotificationWithSeveralDelaysGetsAnAlarmForEachDelay() throws Exception {
        // As a retention config with several days schedules it: one info, one alarm per day.
        NotificationManager.getInstance().notify(new NotificationInfo()
                .withCode("comeback").withTitle("Come back").withText("Your squad waits")
                .withDelayInDays(1, 3));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // withDelayInDays(1, 3) yields two alarms from a single NotificationInfo, and Clear must
        // cancel both.
        assertEquals(2, alarms.getScheduledAlarms().size());
        NotificationWrapper.Clear();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void aPushMessageIsShownOnceRemoteNotificationsAreEnabled() throws Exception {
        // As FCM delivers it: Play services' broadcast, handed on to the FcmMessageListenerService.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890")
                .putExtra("title", "Friend request").putExtra("body", "Ana wants to join your squad");

        // Before EnablePush the message must not be shown. Idling twice with a pause between lets
        // the receiver and the service it hands off to run before the count.
        activity.sendBroadcast(message);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(0, system.getActiveNotifications().length);

        NotificationWrapper.EnablePush("player-1");
        activity.sendBroadcast(message);
        Thread.sleep(300);
        idle();

        // Push notifications are looked up with id 0, whereas local ones are keyed by their code's
        // hash.
        Notification shown = awaitNotification(0);
        assertEquals("Friend request", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana wants to join your squad", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void enablingPushRegistersTheTokenWithThePushServerAndReportsItFromTheCatalog() throws Exception {
        try (UnityOutput out = new UnityOutput()) {
            // The push server is down: the registration step fails, is reported and left to WorkManager's retry.
            BackendServer.stop();
            NotificationWrapper.EnablePush("player-1");
            // The worker's retry line marks the end of the failed attempt. By then the failure
            // event must be logged and no success reported.
            awaitOutput(out, "FcmWorker -> Retry");
            assertTrue(out.text(), out.text().contains("FlurryAgent.logEvent catalog.libs.notifications.NotificationTokenFailed"));
            assertFalse(out.text(), out.text().contains("NotificationTokenSent"));

            // The server requires both the player and the token.
            BackendServer.start();
            // Calling EnablePush again once the server is back starts a new attempt, awaited
            // through the worker's success line.
            NotificationWrapper.EnablePush("player-1");
            awaitOutput(out, "FcmWorker -> Success");
            assertTrue(out.text(), out.text().contains("FlurryAgent.logEvent catalog.libs.notifications.NotificationTokenSent"));

            // A push sent to another player reaches the push server (its log names each request and its answer).
            System.setProperty("stubserver.log", "true");
            try {
                NotificationWrapper.SendPush("player-2", "gift_sent", Collections.singletonMap("gift", "coins"));
                // The push path carries the app id with its colon replaced: demo:game becomes
                // demo_game.
                awaitOutput(out, "[server] POST https://api.push.example/apps/demo_game/push -> 200");
            } finally {
                System.clearProperty("stubserver.log");
            }
        }
    }

    private static void awaitOutput(UnityOutput out, String text) throws InterruptedException {
        // Uses the same bound as the other waits, 1000 polls of 20 ms. The final assertion's
        // message is the whole captured output.
        for (int i = 0; i < 1000 && !out.text().contains(text); i++) {
            Thread.sleep(20);
        }
        assertTrue(out.text(), out.text().contains(text));
    }

    private void fire(PendingIntent operation) throws InterruptedException {
        // The shadow holds the intent the PendingIntent was built with. Broadcasting it stands in
        // for the system firing the alarm or the user tapping.
        Intent intent = shadowOf(operation).getSavedIntent();
        activity.sendBroadcast(intent);
        idle();
    }

    /** The display service posts from its own worker thread; ten seconds at most. */
    private Notification awaitNotification(int id) throws InterruptedException {
        // Each round scans every active notification and returns the first whose id matches.
        for (int i = 0; i < 500; i++) {
            for (android.service.notification.StatusBarNotification posted : system.getActiveNotifications()) {
                if (posted.getId() == id) {
                    return posted.getNotification();
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no notification " + id);
    }

    private static void idle() throws InterruptedException {
        // Each of five rounds sleeps 20 ms and then drains the main looper, so work that
        // background threads post back to the main thread also runs.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
