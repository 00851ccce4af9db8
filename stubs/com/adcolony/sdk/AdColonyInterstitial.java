/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;


/** A filled full-screen ad of a zone; shown once. */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    /** An ad counts as expired once it has been shown. */
    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown) return false;
        shown = true;
        AdColony.main().post(() -> {
            System.out.println("[adcolony] ad of zone " + zoneId + " shown");
            listener.onOpened(this);
            AdColonyRewardListener rewards = AdColony.rewardListener;
            if (rewards != null) rewards.onReward(new AdColonyReward(zoneId, true));
            listener.onClosed(this);
        });
        return true;
    }
}
