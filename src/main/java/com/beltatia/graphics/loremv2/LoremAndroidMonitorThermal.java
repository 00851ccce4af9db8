/*
 * Adds live thermal status to the base monitor on Android Q and later. After the base constructor
 * runs, it seeds the thermal slot from the power service, replacing the NaN, and registers itself
 * so each status change overwrites that slot.
 */
package com.beltatia.graphics.loremv2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.Q)
public class LoremAndroidMonitorThermal extends LoremAndroidMonitor implements android.os.PowerManager.OnThermalStatusChangedListener {
    public LoremAndroidMonitorThermal(Context context) {
        super(context);

        android.os.PowerManager pm = (android.os.PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        if(pm != null) {
            metrics[THERMAL_STATUS] = pm.getCurrentThermalStatus();
            pm.addThermalStatusListener(this);
        }
    }

    public static LoremAndroidMonitor createMonitor(Context context) {
        return new LoremAndroidMonitorThermal(context);
    }

    @Override
    public void onThermalStatusChanged(int status) {
        metrics[THERMAL_STATUS] = status;
    }
}
