/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.ed;

public interface OguryAdImpressionListener {
    void onAdImpression();
}
