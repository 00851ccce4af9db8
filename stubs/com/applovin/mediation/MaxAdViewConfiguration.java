/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    public enum AdaptiveType { NONE, ANCHORED, INLINE }

    private final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        this.adaptiveType = adaptiveType;
    }

    public AdaptiveType getAdaptiveType() {
        return adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AdaptiveType adaptiveType = AdaptiveType.NONE;
        private int adaptiveWidth = -1;

        public Builder setAdaptiveWidth(int widthDp) {
            this.adaptiveWidth = widthDp;
            return this;
        }

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType);
        }
    }
}
