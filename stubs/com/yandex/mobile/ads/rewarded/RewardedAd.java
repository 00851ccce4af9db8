/* Stand-in for the Yandex Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix yandex adapter calls. */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.PlaceholderFullScreenAd;

/** A rewarded video of a block: played to its end, it pays its reward, then the user dismisses it. */
public class RewardedAd extends PlaceholderFullScreenAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
        super("rewarded");
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void onFailedToLoad(AdRequestError error) {
        if (listener != null) listener.onAdFailedToLoad(error);
    }

    @Override
    protected void onShown() {
        if (listener == null) return;
        listener.onAdShown();
        listener.onRewarded(new Reward() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "coins";
            }
        });
        listener.onAdDismissed();
    }
}
