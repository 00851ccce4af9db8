/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.SmaatoSdk;

/**
 * A banner view: loadAd fills it with a plain grey placeholder on the main thread and reports its
 * impression (the no-fill test space "X" is not filled).
 */
public class BannerView extends FrameLayout {
    private EventListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adSpaceId, BannerAdSize size) {
        SmaatoSdk.main().post(() -> {
            boolean fill = SmaatoSdk.isInitialized() && adSpaceId != null && !adSpaceId.isEmpty() && !"X".equals(adSpaceId);
            System.out.println("[smaato] banner " + adSpaceId + " " + size + (fill ? " loaded" : " not filled"));
            if (listener == null) return;
            if (!fill) {
                listener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
                return;
            }
            setBackgroundColor(Color.LTGRAY);
            listener.onAdLoaded(this);
            listener.onAdImpression(this);
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface EventListener {
        void onAdLoaded(BannerView banner);

        void onAdFailedToLoad(BannerView banner, BannerError error);

        void onAdImpression(BannerView banner);

        void onAdClicked(BannerView banner);

        void onAdTTLExpired(BannerView banner);
    }
}
