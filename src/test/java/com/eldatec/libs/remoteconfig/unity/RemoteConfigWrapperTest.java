/*
 * Checks that remote config data set after initialization overrides only the keys it contains, and
 * that its notification section schedules retention alarms. The test resets the notification
 * singletons and initializes analytics, remote config and notifications in that order. It then
 * defines two defaults, feeds JSON holding a new daily_bonus and a TFGNotifications block, and
 * idles until an alarm appears.
 */
package com.eldatec.libs.remoteconfig.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.beltatia.platform.services.remoteconfig.RemoteConfig;
import com.eldatec.libs.analytics.unity.AnalyticsWrapper;
import com.eldatec.libs.notifications.NotificationManager;
import com.eldatec.libs.notifications.NotificationStatePersistence;
import com.eldatec.libs.notifications.unity.NotificationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigWrapperTest {

    @Test
    public void downloadedValuesReplaceDefaultsAndTheNotificationConfigSchedulesRetention() throws Exception {
        NotificationWrapper.instance = null;
        // Both private static instance fields are cleared through reflection, so that Init
        // rebuilds them for this activity.
        for (Class<?> holder : new Class<?>[] {NotificationManager.class, NotificationStatePersistence.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsWrapper.Init(activity, "flurry-key", false);
        RemoteConfigWrapper.Init(activity, false);
        NotificationWrapper.Init(activity, "demo:game", "1234567890", false);
        RemoteConfig remoteConfig = RemoteConfigWrapper.instance;
        remoteConfig.defineDefaultValue("daily_bonus", 100);
        remoteConfig.defineDefaultValue("banner", "none");
        idle();

        remoteConfig.setData("{\"daily_bonus\": 250, \"TFGNotifications\": {\"retentionTitle\": \"We miss you\","
                + " \"retentionMessages\": [\"Your chest is waiting\"], \"retentionDays\": [1, 3]}}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Up to 1000 idle rounds of about 20 ms each; the loop stops as soon as any alarm is
        // scheduled.
        for (int i = 0; i < 1000 && alarms.getScheduledAlarms().isEmpty(); i++) {
            idle();
        }

        assertEquals(250, (int) (Integer) remoteConfig.getData("daily_bonus"));
        // banner is absent from the data, so its default survives the update.
        assertEquals("none", remoteConfig.getData("banner"));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertTrue(!scheduled.isEmpty());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The delay is rounded to whole days; for example, 86399000 ms divided by 86400000
            // rounds to 1. Each alarm must match one of the retentionDays.
            long days = Math.round((alarm.triggerAtTime - now) / (double) TimeUnit.DAYS.toMillis(1));
            assertTrue(String.valueOf(days), days == 1 || days == 3);
        }
    }

    private static void idle() throws InterruptedException {
        // One round is a short sleep followed by draining the main looper; callers loop it.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
