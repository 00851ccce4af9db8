package com.moloco.sdk.publisher;

/**
 * Stand-in for the Moloco SDK's AdLoad: the listener of an ad's load.
 */
public interface AdLoad {
    interface Listener {
        void onAdLoadFailed(MolocoAdError molocoAdError);

        void onAdLoadSuccess(MolocoAd molocoAd);
    }
}
