/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.interstitialvideo.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/** What an interstitial video tells the app: a rewarded video's callbacks, and its close with an interstitial reward. */
public interface InterstitialVideoListener extends RewardVideoListener {
    void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo);
}
