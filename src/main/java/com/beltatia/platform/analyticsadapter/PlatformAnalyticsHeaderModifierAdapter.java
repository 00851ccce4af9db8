package com.beltatia.platform.analyticsadapter;

import com.eldatec.libs.analytics.AnalyticsHeaderModifier;

import java.util.Map;

/** Hands a platform header modifier to the older analytics library as one of its own. */
class PlatformAnalyticsHeaderModifierAdapter implements AnalyticsHeaderModifier {
    private final com.beltatia.platform.services.analytics.AnalyticsHeaderModifier modifier;

    PlatformAnalyticsHeaderModifierAdapter(final com.beltatia.platform.services.analytics.AnalyticsHeaderModifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public void editHeader(final Map<String, String> header) {
        this.modifier.editHeader(header);
    }
}
