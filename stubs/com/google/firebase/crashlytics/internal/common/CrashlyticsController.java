// Stand-in for Crashlytics' internal CrashlyticsController (firebase-crashlytics, an AAR): the analytics event
// logger that merged code reaches; the members the project calls.
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public class CrashlyticsController {
    public final AnalyticsEventLogger analyticsEventLogger;

    public CrashlyticsController(AnalyticsEventLogger analyticsEventLogger) {
        this.analyticsEventLogger = analyticsEventLogger;
    }
}
