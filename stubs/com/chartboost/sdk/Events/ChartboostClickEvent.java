/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Events;

/** A banner's click event, for its location. */
public class ChartboostClickEvent {
    public final String location;

    public ChartboostClickEvent(String location) {
        this.location = location;
    }
}
