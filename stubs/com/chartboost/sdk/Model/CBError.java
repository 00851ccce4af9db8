/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Model;

/** The SDK's errors. */
public final class CBError {
    private CBError() {
    }

    /** Why a full-screen ad did not load or show. */
    public enum CBImpressionError {
        NO_AD_FOUND,
        SESSION_NOT_STARTED
    }
}
