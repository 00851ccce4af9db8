/* Stand-in for ironSource's demand-only SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.ironsource.mediationsdk.logger;

/** A failed load or show: a code and a message. */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
