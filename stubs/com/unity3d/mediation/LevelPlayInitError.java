/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

public final class LevelPlayInitError {
    private final String errorMessage;

    LevelPlayInitError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
