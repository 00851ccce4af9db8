package com.eldatec.libs.analytics;

import java.util.Map;

/**
 * Adds entries to the header the providers attach to their uploads.
 */
public interface AnalyticsHeaderModifier {
    void editHeader(Map<String, String> header);
}
