/*
 * Checks that the metrics array a monitor exposes, indexed by the LoremAndroidMonitor constants,
 * follows battery broadcasts, power-save changes and memory-trim callbacks. It also checks that
 * the thermal variant reports a thermal status while the plain monitor reports NaN.
 */
package com.beltatia.graphics.loremv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoremAndroidMonitorTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void metricsFollowTheDevicesBroadcastsAndMemoryEvents() {
        // Battery temperature comes in tenths of a degree, so 325 is read as 32.5f. The broadcast
        // is sticky so that the monitor created afterwards still receives it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 325));
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsPowerSaveMode(true);

        // The array is read once; the later assertions on it show that the monitor updates it in
        // place.
        float[] metrics = LoremAndroidMonitorThermal.createMonitor(context).getMetrics();
        // Runs the work posted to the main looper before the values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(32.5f, metrics[LoremAndroidMonitor.BATTERY_TEMPERATURE], 0.001f);
        assertEquals(1f, metrics[LoremAndroidMonitor.LOW_POWER_MODE], 0f);
        assertEquals(PowerManager.THERMAL_STATUS_NONE, metrics[LoremAndroidMonitor.THERMAL_STATUS], 0f);

        shadowOf(power).setIsPowerSaveMode(false);
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        context.onTrimMemory(Application.TRIM_MEMORY_RUNNING_CRITICAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, metrics[LoremAndroidMonitor.LOW_POWER_MODE], 0f);
        assertEquals(1f, metrics[LoremAndroidMonitor.RUNNING_CRITICAL_EVENT_COUNT], 0f);

        context.onTrimMemory(Application.TRIM_MEMORY_RUNNING_LOW);
        // This count is expected without idling the looper after the trim call.
        assertEquals(1f, metrics[LoremAndroidMonitor.RUNNING_LOW_EVENT_COUNT], 0f);
    }

    @Test
    public void withoutThermalSupportTheStatusIsUnknown() {
        float[] metrics = LoremAndroidMonitor.createMonitor(context).getMetrics();
        // JUnit compares floats with Float.compare first, so NaN equals NaN here.
        assertEquals(Float.NaN, metrics[LoremAndroidMonitor.THERMAL_STATUS], 0f);
    }
}
