/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.BidAd;

/** A rewarded video of a placement's ad unit, loaded from a bid. */
public class MBBidRewardVideoHandler extends BidAd {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener videoListener) {
        listen(videoListener);
    }

    public void showFromBid(String rewardId) {
        play();
    }
}
