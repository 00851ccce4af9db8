/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

public final class LevelPlayInitRequest {
    final String appKey;

    private LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    public static final class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
