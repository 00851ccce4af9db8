/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.aps.ads;

public final class ApsAdFormatProperties {
    private ApsAdFormatProperties() {
    }

    public static final class Builder {
        public Builder setPlayerWidth(int width) {
            return this;
        }

        public Builder setPlayerHeight(int height) {
            return this;
        }

        public ApsAdFormatProperties build() {
            return new ApsAdFormatProperties();
        }
    }
}
