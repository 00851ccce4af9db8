/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

public final class LevelPlayInitRequest {
    final String appKey;
    final String userId;

    private LevelPlayInitRequest(String appKey, String userId) {
        this.appKey = appKey;
        this.userId = userId;
    }

    public static final class Builder {
        private final String appKey;
        private String userId;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey, userId);
        }
    }
}
