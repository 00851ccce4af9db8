/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.interstitial;

public interface EventListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(InterstitialRequestError error);

    void onAdError(InterstitialAd interstitialAd, InterstitialError error);

    void onAdOpened(InterstitialAd interstitialAd);

    void onAdImpression(InterstitialAd interstitialAd);

    void onAdClicked(InterstitialAd interstitialAd);

    void onAdClosed(InterstitialAd interstitialAd);

    void onAdTTLExpired(InterstitialAd interstitialAd);
}
