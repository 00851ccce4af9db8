/*
 * Static entry points that forward to one shared event sender. Init must run first: it builds
 * Monitoring if that has not happened and sets sEventSender, which the other methods use without a
 * null check.
 */
package com.eldatec.libs.monitoring.unity;

import android.content.Context;

import com.eldatec.libs.monitoring.Monitoring;
import com.eldatec.libs.monitoring.MonitoringEventSender;

import java.util.Map;

public class MonitoringWrapper {
    public static MonitoringEventSender sEventSender;

    public static void Init(Context context) {
        if (!Monitoring.hasBeenInitialized()) {
            Monitoring.init(context).build();
        }
        // Each call replaces the sender with a new createSender result.
        sEventSender = Monitoring.getInstance().createSender("Unity", "1.1.0-RC.1", null);
    }

    public static boolean IsEnable() {
        return sEventSender.isEnable();
    }

    public static void SetEnable(boolean isEnable) {
        sEventSender.setEnable(isEnable);
    }

    public static void send(String eventName, Map<String, String> eventParameters) {
        sEventSender.send(eventName, eventParameters);
    }

    public static void send(String eventName) {
        sEventSender.send(eventName);
    }

}
