/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.aps.ads;

public final class ApsAdFormatProperties {
    private final int playerWidth;
    private final int playerHeight;

    private ApsAdFormatProperties(int playerWidth, int playerHeight) {
        this.playerWidth = playerWidth;
        this.playerHeight = playerHeight;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    public static final class Builder {
        private int playerWidth;
        private int playerHeight;

        public Builder setPlayerWidth(int width) {
            this.playerWidth = width;
            return this;
        }

        public Builder setPlayerHeight(int height) {
            this.playerHeight = height;
            return this;
        }

        public ApsAdFormatProperties build() {
            return new ApsAdFormatProperties(playerWidth, playerHeight);
        }
    }
}
