package com.beltatia.platform.services.analytics.topaz;

import java.util.Map;

/**
 * Builds the header sent with each analytics upload.
 */
public interface SessionHeaderCreator {
    Map<String, String> createHeader();
}
