/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

/** What an init reports back: the user id it ran for. */
public final class LevelPlayConfiguration {
    private final String userId;

    LevelPlayConfiguration(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
