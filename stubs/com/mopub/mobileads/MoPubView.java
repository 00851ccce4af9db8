/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

/**
 * A banner view of an ad unit: loadAd fills it with a plain grey placeholder on the
 * main thread (the no-fill test unit "X" is not filled).
 */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener bannerAdListener;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;

    public MoPubView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd() {
        MoPub.main().post(() -> {
            boolean fill = adUnitId != null && !adUnitId.isEmpty() && !MoPub.NO_FILL_AD_UNIT.equals(adUnitId);
            System.out.println("[mopub] banner " + adUnitId + (fill ? " loaded" : " not filled"));
            if (fill) setBackgroundColor(Color.LTGRAY);
            if (bannerAdListener == null) return;
            if (fill) bannerAdListener.onBannerLoaded(this);
            else bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public void destroy() {
        removeAllViews();
        bannerAdListener = null;
    }

    public enum MoPubAdSize { HEIGHT_50, HEIGHT_90 }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
