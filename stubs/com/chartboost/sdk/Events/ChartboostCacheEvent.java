/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Events;

/** A banner's cache event, for its location. */
public class ChartboostCacheEvent {
    public final String location;

    public ChartboostCacheEvent(String location) {
        this.location = location;
    }
}
