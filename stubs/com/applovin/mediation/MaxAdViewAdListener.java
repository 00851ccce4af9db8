/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);
    void onAdCollapsed(MaxAd ad);
}
