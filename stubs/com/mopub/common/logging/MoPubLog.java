/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.common.logging;

public final class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel { NONE, INFO, DEBUG }
}
