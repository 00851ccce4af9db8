/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetManager;

import stubads.PlaceholderAd;

/**
 * A banner of a slot: loadFromBid fills it with the plain placeholder on the main thread (an empty
 * bid, a slot id of 0 or less, or a load before the SDK has started is not filled) and shows it.
 */
public final class MyTargetView extends FrameLayout {
    private int slotId;
    private AdSize adSize = AdSize.ADSIZE_320x50;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshAd(boolean refresh) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bid) {
        MyTargetManager.main().post(() -> {
            boolean filled = MyTargetManager.isInitialized() && slotId > 0 && bid != null && !bid.isEmpty();
            System.out.println("[mytarget] banner slot " + slotId + " " + adSize + (filled ? " loaded" : " not filled"));
            if (filled) addView(PlaceholderAd.view(getContext()));
            if (listener == null) return;
            if (!filled) {
                listener.onNoAd("No ad", this);
                return;
            }
            listener.onLoad(this);
            listener.onShow(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    /** The banner sizes a slot serves. */
    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50);
        public static final AdSize ADSIZE_728x90 = new AdSize(728, 90);

        private final int width;
        private final int height;

        private AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }
}
