package com.beltatia.platform.services.analytics.topaz;

/**
 * Switches of the Topaz client.
 */
public class Constants {
    /** When true, upload URLs and bodies are written to the Android log. */
    public static boolean IS_LOGGABLE = false;
}
