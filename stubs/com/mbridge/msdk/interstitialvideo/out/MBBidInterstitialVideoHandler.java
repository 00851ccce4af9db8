/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.BidAd;

/** An interstitial video of a placement's ad unit, loaded from a bid. */
public class MBBidInterstitialVideoHandler extends BidAd {
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener videoListener) {
        listen(videoListener);
    }

    public void showFromBid() {
        play();
    }
}
