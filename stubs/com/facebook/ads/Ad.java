/* Stand-in for Meta Audience Network (com.facebook.ads, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.facebook.ads;

/** An ad of a placement. */
public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
