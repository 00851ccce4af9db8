package com.eldatec.libs.analytics;

import java.util.Map;

/**
 * Edits the parameters of each event before it reaches the providers.
 */
public interface AnalyticsEventModifier {
    void editParameters(String name, Map<String, String> params);
}
