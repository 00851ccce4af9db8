package com.mibefen.sdk.configuration;

/**
 * What the publisher hands to MibeFen.initialize: the API key, the debug settings and whether ads
 * start muted. Written from its callers; made with its Builder.
 */
public class AHSdkConfiguration {
    private final String apiKey;
    private final AHSdkDebug debug;
    private final boolean muteAd;

    private AHSdkConfiguration(Builder builder) {
        this.apiKey = builder.apiKey;
        this.debug = builder.debug;
        this.muteAd = builder.muteAd;
    }

    public String getApiKey() {
        return apiKey;
    }

    /** Null when the publisher set no debug settings. */
    public AHSdkDebug getDebug() {
        return debug;
    }

    public boolean isMuteAd() {
        return muteAd;
    }

    public static class Builder {
        private final String apiKey;
        private AHSdkDebug debug;
        private boolean muteAd;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withDebugConfig(AHSdkDebug debug) {
            this.debug = debug;
            return this;
        }

        public Builder withMuteAd(boolean muteAd) {
            this.muteAd = muteAd;
            return this;
        }

        public AHSdkConfiguration build() {
            return new AHSdkConfiguration(this);
        }
    }
}
