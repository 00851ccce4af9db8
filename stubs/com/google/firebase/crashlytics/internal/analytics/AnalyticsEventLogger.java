// Stand-in for Crashlytics' internal AnalyticsEventLogger (firebase-crashlytics, an AAR): the call the project makes.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(Bundle params);
}
