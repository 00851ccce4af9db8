/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

/** A request for an ad of a spot id. */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
