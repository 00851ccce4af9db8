/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Events;

/** A banner's show event, for its location. */
public class ChartboostShowEvent {
    public final String location;

    public ChartboostShowEvent(String location) {
        this.location = location;
    }
}
