/*
 * Collects device health readings into one shared float array that callers poll through
 * getMetrics. The constructor sets the low-power flag at once, then registers broadcast receivers
 * that rewrite the battery temperature and power-save slots when the system reports changes.
 * onTrimMemory increments per-level counters. Each slot is addressed by one of the index
 * constants, and the thermal slot stays NaN unless a subclass supplies it.
 */
package com.beltatia.graphics.loremv2;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;

public class LoremAndroidMonitor implements ComponentCallbacks2 {
    protected Context context;
    /**
     * Seven slots, one per index constant below; nothing here resets the event counters, so they
     * only grow.
     */
    protected float[] metrics = new float[7];

    protected BroadcastReceiver temperatureReceiver;
    protected BroadcastReceiver lowPowerModeReceiver;

    protected final static int BATTERY_TEMPERATURE = 0;
    protected final static int THERMAL_STATUS = 1;
    protected final static int RUNNING_LOW_EVENT_COUNT = 2;
    protected final static int RUNNING_MODERATE_EVENT_COUNT = 3;
    protected final static int RUNNING_CRITICAL_EVENT_COUNT = 4;
    protected final static int BACKGROUND_EVENT_COUNT = 5;
    protected final static int LOW_POWER_MODE = 6;

    public LoremAndroidMonitor(Context context) {
        for(int i = 0; i < metrics.length; ++i) {
            metrics[i] = 0.0f;
        }

        Context appContext = context.getApplicationContext();
        // Falls back to the given context when no application context is returned; callbacks and
        // receivers are all registered on whichever context is chosen.
        this.context = appContext != null ? appContext : context;
        this.context.registerComponentCallbacks(this);

        // Read once up front so the flag is correct before the first power-save broadcast arrives.
        updateLowPowerMode();

        // NaN marks the thermal status as unknown, since the base class has no source for it.
        metrics[THERMAL_STATUS] = Float.NaN;

        temperatureReceiver = new BroadcastReceiver() {
            // For example an extra of 312 stores 31.2f, and a missing extra stores 0.
            public void onReceive(Context context, Intent intent) {
                // The battery temperature extra is reported in tenths of a degree
                LoremAndroidMonitor.this.metrics[BATTERY_TEMPERATURE] = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) * 0.1f;
            }
        };

        lowPowerModeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                LoremAndroidMonitor.this.updateLowPowerMode();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

        // Battery-changed is a sticky broadcast, so the receiver normally gets the current reading
        // right after registering.
        this.context.registerReceiver(temperatureReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.context.registerReceiver(lowPowerModeReceiver, filter);
    }

    public static LoremAndroidMonitor createMonitor(Context context) {
        return new LoremAndroidMonitor(context);
    }

    private void updateLowPowerMode() {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(pm.isPowerSaveMode()) {
            metrics[LOW_POWER_MODE] = 1.0f;
        } else {
            metrics[LOW_POWER_MODE] = 0.0f;
        }
    }

    /**
     * Get current telemetry metrics
     *
     * @return array of metrics
     */
    public float[] getMetrics() {
        // Returns the live array rather than a copy, so readings change under the caller and any
        // writes by the caller affect later reads.
        return metrics;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        switch(level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                metrics[RUNNING_LOW_EVENT_COUNT] += 1.0f;
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                metrics[RUNNING_MODERATE_EVENT_COUNT] += 1.0f;
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                metrics[RUNNING_CRITICAL_EVENT_COUNT] += 1.0f;
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                metrics[BACKGROUND_EVENT_COUNT] += 1.0f;
                break;
            // Levels other than the four named ones are counted as background events.
            default:
                metrics[BACKGROUND_EVENT_COUNT] += 1.0f;
                break;
        }
    }
}
