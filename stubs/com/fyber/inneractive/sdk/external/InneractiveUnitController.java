/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

/** Shows the ad of the spot it was added to. */
public class InneractiveUnitController {
    InneractiveAdSpot spot;

    /** Why an ad could not be displayed. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
