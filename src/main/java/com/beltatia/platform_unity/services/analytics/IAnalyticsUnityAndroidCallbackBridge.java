package com.beltatia.platform_unity.services.analytics;

/**
 * Implemented by Unity; AnalyticsWrapper hands it the length of each closed session.
 */
public interface IAnalyticsUnityAndroidCallbackBridge {
    void OnSessionClosed(double sessionLength);
}
