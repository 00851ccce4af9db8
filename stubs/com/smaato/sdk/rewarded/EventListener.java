/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.rewarded;

public interface EventListener {
    void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd);

    void onAdFailedToLoad(RewardedRequestError error);

    void onAdError(RewardedInterstitialAd rewardedInterstitialAd, RewardedError error);

    void onAdStarted(RewardedInterstitialAd rewardedInterstitialAd);

    void onAdClicked(RewardedInterstitialAd rewardedInterstitialAd);

    void onAdReward(RewardedInterstitialAd rewardedInterstitialAd);

    void onAdClosed(RewardedInterstitialAd rewardedInterstitialAd);

    void onAdTTLExpired(RewardedInterstitialAd rewardedInterstitialAd);
}
