/*
 * Runs the Unity-facing notifications bridge under Robolectric. Each test builds the platform with
 * analytics and notifications blocks and initializes one channel. It then schedules notifications
 * as JSON and plays the alarms held by the shadow AlarmManager to see what is shown and what
 * reaches Unity. Setup order matters: the activity becomes UnityPlayer.currentActivity before the
 * platform build, and callbacks are enabled before initialize. Teardown undoes these steps in
 * reverse. Other tests cover the notification permission, cancelling, rescheduling after boot, the
 * permission helper activity and the Firebase push and installation tokens.
 */
package com.beltatia.platform_unity.services.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.beltatia.platform.PlatformNotifications;
import com.beltatia.platform.services.notifications.FirebasePushTokenProvider;
import com.beltatia.platform.services.notifications.NotificationsBootReceiver;
import com.beltatia.platform.utilities.permissions.PermissionRequestActivity;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.androidnotifications.DeviceTokenRetriever;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsUnityBridgeTest {
    /**
     * The runtime permission that the tests grant through the shadow application; without it,
     * scheduling is refused.
     */
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";
    /**
     * A format template whose single %s receives the activity's files directory as
     * persistentDataPath; it declares the one channel, "news", that notification() names as its
     * channelId.
     */
    private static final String CHANNELS = "{\"channels\":[{\"id\":\"news\",\"name\":\"News\",\"description\":\"Game news\",\"importance\":3}],\"persistentDataPath\":\"%s\"}";

    private Activity activity;
    private AlarmManager alarms;

    @Before
    public void buildAndInitialize() {
        // setup() takes the activity through its lifecycle, so that getSystemService and
        // getFilesDir answer for it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridges reach Android through this static field, so it must be set before the
        // platform is built.
        UnityPlayer.currentActivity = activity;
        alarms = activity.getSystemService(AlarmManager.class);
        // Only the success flag is checked, so the build answer may carry other fields.
        assertTrue(WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{},\"notifications\":{}}").contains("\"success\":true"));
        // Callbacks are turned on for every test, so UnityOutput captures native calls such as
        // nativeOnNotificationReceived.
        NotificationsUnityBridge.enableCallbacks();
        String path = activity.getFilesDir().getPath();
        assertEquals("{\"success\":true}", NotificationsUnityBridge.initialize(String.format(CHANNELS, path)));
    }

    @After
    public void dispose() {
        // Releases the bridges in the reverse of the order setup created them.
        NotificationsUnityBridge.disableCallbacks();
        NotificationsUnityBridge.dispose();
        WildlifePlatformUnityBridge.dispose();
    }

    /**
     * Builds a schedule request whose only varying parts are the title and the year. For example,
     * ("First", 2030) asks for 1 January 2030 at hour 9 on channel "news".
     */
    private static String notification(String title, int year) {
        return "{\"title\":\"" + title + "\",\"description\":\"Come back\",\"channelId\":\"news\",\"hasChannelId\":true,"
                + "\"fireTime\":{\"year\":" + year + ",\"month\":1,\"day\":1,\"hour\":9,\"kind\":1}}";
    }

    /**
     * Fires every alarm scheduled right now and returns how many it fired, so 0 means nothing was
     * pending.
     */
    private int fireAlarms() throws Exception {
        // The list is copied because cancelling an alarm removes it from the shadow's own list
        // while the loop is still walking it.
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            // Each alarm is cancelled before it is sent, so a later fireAlarms call cannot fire it
            // a second time.
            alarms.cancel(alarm.operation);
            alarm.operation.send();
        }
        // Sending only queues the broadcast; idling the main looper runs the receiver, so the
        // notification is posted before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return due.size();
    }

    @Test
    public void aScheduledNotificationIsShownWhenItsAlarmGoesOffAndReachesUnity() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // With the permission granted, the bridge reports status 2; the denied case below expects
        // 1.
        assertEquals(2, NotificationsUnityBridge.readAuthorizationStatus());
        try (UnityOutput unity = new UnityOutput()) {
            assertTrue(NotificationsUnityBridge.scheduleLocalNotification(notification("Energy full", 2030)).contains("\"success\":true"));
            // One scheduled notification yields exactly one alarm.
            assertEquals(1, fireAlarms());

            NotificationManager manager = activity.getSystemService(NotificationManager.class);
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Energy full", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            assertEquals("news", shown.get(0).getChannelId());
            // The Unity message carries an id field ahead of the title, and the assertion prints
            // the whole output if it fails.
            assertTrue(unity.text(), unity.text().contains("NotificationsUnityBridge.nativeOnNotificationReceived(\"{\"id\":"));
            assertTrue(unity.text().contains("\"title\":\"Energy full\""));
            assertEquals("Come back", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
    }

    @Test
    public void aTappedNotificationOpensTheCustomActivityTheManifestNames() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        Bundle metaData = new Bundle();
        metaData.putString("custom_notification_android_activity", "com.example.GameActivity");
        // Writes the meta-data straight into the shadow package info, then initializes again,
        // since the initialize in setup ran before this key existed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("{\"success\":true}", NotificationsUnityBridge.initialize(String.format(CHANNELS, activity.getFilesDir().getPath())));

        NotificationsUnityBridge.scheduleLocalNotification(notification("Energy full", 2030));
        fireAlarms();

        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertNotNull("a tap opens nothing", shown.contentIntent);
        // getSavedIntent unwraps the PendingIntent to the Intent a tap would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.example.GameActivity", tap.getComponent().getClassName());
    }

    @Test
    public void withoutThePlayersPermissionNothingIsScheduled() throws Exception {
        // No permission is granted here, so the request is refused.
        String answer = NotificationsUnityBridge.scheduleLocalNotification(notification("Energy full", 2030));

        // The refusal comes back as an INVALID_OPERATION error, and no alarm reaches AlarmManager.
        assertTrue(answer, answer.contains("\"code\":\"INVALID_OPERATION\""));
        assertEquals(0, fireAlarms());
        assertEquals(1, NotificationsUnityBridge.readAuthorizationStatus());
    }

    @Test
    public void cancellingTakesTheAlarmAwayAndAnUnknownIdIsRefused() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        String answer = NotificationsUnityBridge.scheduleLocalNotification(notification("Energy full", 2030));
        // The greedy pattern keeps only the digits quoted after "id":; for example, an answer
        // holding "id":"42" yields 42.
        String id = answer.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");

        // An id that was never scheduled is refused with a message containing "not scheduled".
        assertTrue(NotificationsUnityBridge.cancelScheduledNotification("12345").contains("not scheduled"));
        assertEquals("{\"success\":true}", NotificationsUnityBridge.cancelScheduledNotification(id));
        assertEquals(0, fireAlarms());
    }

    @Test
    public void afterARestartTheBootReceiverSetsThePendingAlarmsAgainAsExactAsTheScheduleDid() throws Exception {
        // Allowing exact alarms makes the schedule set an allow-while-idle alarm, which is the
        // flag these assertions read as exactness.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        NotificationsUnityBridge.scheduleLocalNotification(notification("Energy full", 2030));
        // Cancelling every alarm mimics a reboot wiping AlarmManager, while the bridge's record of
        // pending notifications stays behind.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            assertTrue("the schedule sets an exact alarm", alarm.isAllowWhileIdle());
            alarms.cancel(alarm.operation);
        }

        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver may reschedule off the main thread, so the main looper is run until an
        // alarm appears, for up to ten seconds.
        Waiting.runMainUntil(10_000, () -> !shadowOf(alarms).getScheduledAlarms().isEmpty());

        assertTrue("the alarm set again is exact", shadowOf(alarms).peekNextScheduledAlarm().isAllowWhileIdle());
        assertEquals(1, fireAlarms());
        // The rescheduled alarm posts exactly one notification.
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void cancelAllScheduledDropsEveryPendingAlarm() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // Two notifications in one batch, with different years, give two alarms.
        String batch = NotificationsUnityBridge.scheduleLocalNotifications("{\"notifications\":[" + notification("First", 2030) + "," + notification("Second", 2031) + "]}");
        assertEquals(batch, 2, shadowOf(alarms).getScheduledAlarms().size());

        // Cancelling through the platform must also clear the stored list; otherwise, the
        // boot-style reschedule on the next line would set alarms again.
        PlatformNotifications.cancelAllScheduled(activity);
        NotificationsBootReceiver.Companion.rescheduleIfOn(activity);

        assertEquals(0, fireAlarms());
        NotificationsUnityBridge.scheduleLocalNotification(notification("Third", 2032));
        // The bridge's own cancel-all path is checked on a fresh schedule.
        NotificationsUnityBridge.cancelAllScheduledNotifications();
        assertEquals(0, fireAlarms());
    }

    @Test
    public void aRequestFromUnityRefusedInTheHelpersDialogIsDontAskAgain() {
        try (UnityOutput unity = new UnityOutput()) {
            // The request starts PermissionRequestActivity once the main looper idles; that
            // activity is built from the started intent and answered with a denial.
            NotificationsUnityBridge.requestAuthorization();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            PermissionRequestActivity helper = Robolectric.buildActivity(PermissionRequestActivity.class, started).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(helper).getLastRequestedPermission();
            helper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();

            // A denial in the helper's dialog is recorded as don't-ask-again 1, and Unity hears
            // status 1.
            assertEquals(1, NotificationsUnityBridge.readDontAskAgain());
            assertTrue(unity.text(), unity.text().contains("NotificationsUnityBridge.nativeOnAuthorizationChanged(1)"));
        }
    }

    @Test
    public void aRefreshedFirebaseTokenIsKeptForTheRegistration() {
        // The fetcher answers at once with a token and a null error, so refreshToken both passes
        // the token on and caches it for getFcmToken.
        FirebasePushTokenProvider provider = new FirebasePushTokenProvider(() -> true, onResult -> {
            onResult.invoke("fcm-token-1", null);
            return Unit.INSTANCE;
        });
        List<String> tokens = new ArrayList<>();
        provider.refreshToken(token -> {
            tokens.add(token);
            return Unit.INSTANCE;
        });

        assertEquals(List.of("fcm-token-1"), tokens);
        assertEquals("fcm-token-1", provider.getFcmToken());
    }

    @Test
    public void theTokenRequestAnswersThisInstallationsTokenEachTime() {
        // Firebase must be initialized before the retriever asks FirebaseInstallations for
        // anything.
        FirebaseApp.initializeApp(activity);
        List<String> tokens = new ArrayList<>();
        DeviceTokenRetriever retriever = DeviceTokenRetriever.getDeviceTokenRetrieverImpl(activity);
        retriever.setTokenRetrievedCallback(tokens::add);

        retriever.updateDeviceToken();
        retriever.updateDeviceToken();

        String installation = FirebaseInstallations.getInstance().getToken(false).getResult().getToken();
        // Each of the two updates delivers the same installation token, compared here with the one
        // FirebaseInstallations returns.
        assertEquals(List.of(installation, installation), tokens);
    }
}
