/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.ed;

import com.ogury.core.OguryError;

public interface OguryInterstitialAdListener {
    void onAdLoaded();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdError(OguryError error);
}
