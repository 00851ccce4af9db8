package com.eldatec.libs.analytics.unity;

import android.app.Activity;

import com.eldatec.libs.analytics.AnalyticsGDPRSubscriber;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.gdpr.GDPRHelper;

/**
 * Static analytics entry for Unity. The manager it builds is the one the other Unity wrappers
 * (notifications, billing, ads) report to; it stays null until Init.
 */
public class AnalyticsWrapper {
    public static AnalyticsManager instance;

    /**
     * Builds the manager with the shared GDPR helper (made here if GDPR was not set up yet), and
     * ties sessions to the activity's start and stop.
     */
    public static void Init(Activity activity, String flurryId, boolean debug) {
        GDPRHelper gdprHelper = new GDPRHelper.Builder(activity).build();
        instance = AnalyticsManager.init(activity, gdprHelper)
                .withFlurry(flurryId)
                .withDebug(debug)
                .finishInit();
        AnalyticsGDPRSubscriber.subscribe(instance, gdprHelper);
        AnalyticsFragment.attach(activity);
    }
}
