/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.ads;

import com.my.target.common.MyTargetManager;

/**
 * The stand-in's own base of its full-screen ads (not of the SDK): loadFromBid fills the slot with
 * a placeholder ad for a bid on the main thread (an empty bid, a slot id of 0 or less, or a load
 * before the SDK has started is not filled); show plays a loaded ad once.
 */
public abstract class PlaceholderBidAd {
    private final String kind;
    private final int slotId;
    private volatile boolean loaded;

    protected PlaceholderBidAd(String kind, int slotId) {
        this.kind = kind;
        this.slotId = slotId;
    }

    public void loadFromBid(String bid) {
        MyTargetManager.main().post(() -> {
            loaded = MyTargetManager.isInitialized() && slotId > 0 && bid != null && !bid.isEmpty();
            System.out.println("[mytarget] " + kind + " slot " + slotId + (loaded ? " loaded" : " not filled"));
            if (loaded) onLoaded();
            else onNoAd("No ad");
        });
    }

    public void show() {
        MyTargetManager.main().post(() -> {
            if (!loaded) return;
            loaded = false;
            System.out.println("[mytarget] " + kind + " slot " + slotId + " shown");
            onShown();
        });
    }

    protected abstract void onLoaded();

    protected abstract void onNoAd(String reason);

    /** The ad's callbacks from its display to its dismissal. */
    protected abstract void onShown();
}
