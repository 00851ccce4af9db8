package com.moloco.sdk.publisher;

/**
 * Stand-in for the Moloco SDK's InterstitialAdShowListener: the events of an interstitial's show.
 */
public interface InterstitialAdShowListener {
    void onAdClicked(MolocoAd molocoAd);

    void onAdHidden(MolocoAd molocoAd);

    void onAdShowFailed(MolocoAdError molocoAdError);

    void onAdShowSuccess(MolocoAd molocoAd);
}
