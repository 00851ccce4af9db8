/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Events;

/** A banner's click error. */
public class ChartboostClickError {
    public enum Code {
        NO_AD_FOUND,
        SESSION_NOT_STARTED
    }

    public final Code code;

    public ChartboostClickError(Code code) {
        this.code = code;
    }
}
