/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.ads;

import android.content.Context;

/** A rewarded ad of a slot: a shown ad is displayed, pays its reward, then it is dismissed. */
public final class RewardedAd extends PlaceholderBidAd {
    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        super("rewarded", slotId);
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onLoad(this);
    }

    @Override
    protected void onNoAd(String reason) {
        if (listener != null) listener.onNoAd(reason, this);
    }

    @Override
    protected void onShown() {
        if (listener == null) return;
        listener.onDisplay(this);
        listener.onReward(new Reward("default"), this);
        listener.onDismiss(this);
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDisplay(RewardedAd ad);
    }
}
