/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    public enum AdaptiveType { ANCHORED }

    private MaxAdViewConfiguration() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setAdaptiveWidth(int widthDp) {
            return this;
        }

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration();
        }
    }
}
