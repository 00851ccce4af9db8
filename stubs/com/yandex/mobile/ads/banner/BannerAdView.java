/* Stand-in for the Yandex Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix yandex adapter calls. */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * A banner of a block: loadAd fills it with a plain grey placeholder on the main thread (the
 * no-fill test block "X" is not filled).
 */
public class BannerAdView extends FrameLayout {
    private String blockId;
    private AdSize adSize = AdSize.BANNER_320x50;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.main().post(() -> {
            boolean fill = MobileAds.isInitialized() && blockId != null && !blockId.isEmpty() && !"X".equals(blockId);
            System.out.println("[yandex] banner " + blockId + " " + adSize + (fill ? " loaded" : " not filled"));
            if (fill) setBackgroundColor(Color.LTGRAY);
            if (listener == null) return;
            if (fill) listener.onAdLoaded();
            else listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "no ads available"));
        });
    }

    public void destroy() {
        listener = null;
    }
}
