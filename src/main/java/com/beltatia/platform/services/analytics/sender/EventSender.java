package com.beltatia.platform.services.analytics.sender;

import com.beltatia.platform.services.analytics.topaz.AnalyticsRequestInfo;

/**
 * Uploads one analytics body for an install.
 */
public interface EventSender {
    AnalyticsRequestInfo send(String installId, String body);
}
