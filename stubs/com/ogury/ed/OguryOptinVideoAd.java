/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.ed;

import android.content.Context;

/** A rewarded video: shown as the interstitial is, it pays its reward once watched. */
public class OguryOptinVideoAd extends OguryInterstitialAd {
    public OguryOptinVideoAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void setListener(OguryOptinVideoAdListener listener) {
        super.setListener(listener);
    }

    @Override
    void onWatched() {
        if (listener instanceof OguryOptinVideoAdListener) {
            ((OguryOptinVideoAdListener) listener).onAdRewarded(new OguryReward("coins", "1"));
        }
    }
}
