/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/** The settings of an initialization: an ad unit of the app and a log level. */
public final class SdkConfiguration {
    private final String adUnitId;
    private final MoPubLog.LogLevel logLevel;

    private SdkConfiguration(String adUnitId, MoPubLog.LogLevel logLevel) {
        this.adUnitId = adUnitId;
        this.logLevel = logLevel;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.INFO;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId, logLevel);
        }
    }
}
