/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * The stand-in's own base of the bid handlers: loadFromBid fills the ad unit with a placeholder ad
 * for a bid token on the main thread (an empty token, or a load before the SDK has started, is
 * not filled); a show of a loaded ad plays it to its end and closes it, once.
 */
public abstract class BidAd {
    private final MBridgeIds ids;
    private boolean ready;
    private RewardVideoListener listener;

    protected BidAd(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    protected void listen(RewardVideoListener videoListener) {
        listener = videoListener;
    }

    public void loadFromBid(String token) {
        MBridgeSDK.post(() -> {
            boolean filled = MBridgeSDK.isInitialized() && token != null && !token.isEmpty();
            ready = filled;
            System.out.println("[mintegral] unit " + ids.getUnitId() + (filled ? " filled" : " not filled"));
            if (listener == null) return;
            if (!filled) {
                listener.onVideoLoadFail(ids, "no fill for the bid");
                return;
            }
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    protected void play() {
        MBridgeSDK.post(() -> {
            boolean played = ready;
            ready = false;
            if (listener == null) return;
            if (!played) {
                listener.onShowFail(ids, "no ad loaded");
                return;
            }
            System.out.println("[mintegral] unit " + ids.getUnitId() + " shown");
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true, "reward", "1"));
        });
    }
}
