/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.banner;

import com.hyprmx.android.sdk.core.HyprMXErrors;

public interface HyprMXBannerListener {
    void onAdLoaded(HyprMXBannerView ad);

    void onAdFailedToLoad(HyprMXBannerView ad, HyprMXErrors error);

    void onAdClicked(HyprMXBannerView ad);

    void onAdClosed(HyprMXBannerView ad);

    void onAdLeftApplication(HyprMXBannerView ad);

    void onAdOpened(HyprMXBannerView ad);
}
