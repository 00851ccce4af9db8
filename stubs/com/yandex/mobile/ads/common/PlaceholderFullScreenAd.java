/* Stand-in for the Yandex Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix yandex adapter calls. */
package com.yandex.mobile.ads.common;

/**
 * The stand-in's own base of its full-screen ads (not of the SDK): loadAd fills the block with a
 * placeholder ad on the main thread (the no-fill test block "X" is not filled, nor any before the
 * SDK is initialized); show plays it once, then the ad is no longer loaded.
 */
public abstract class PlaceholderFullScreenAd {
    private final String kind;
    private String blockId;
    private volatile boolean loaded;

    protected PlaceholderFullScreenAd(String kind) {
        this.kind = kind;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void loadAd(AdRequest request) {
        MobileAds.main().post(() -> {
            loaded = MobileAds.isInitialized() && blockId != null && !blockId.isEmpty() && !"X".equals(blockId);
            System.out.println("[yandex] " + kind + " " + blockId + (loaded ? " loaded" : " not filled"));
            if (loaded) onLoaded();
            else onFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        MobileAds.main().post(() -> {
            loaded = false;
            System.out.println("[yandex] " + kind + " " + blockId + " shown");
            onShown();
        });
    }

    protected abstract void onLoaded();

    protected abstract void onFailedToLoad(AdRequestError error);

    /** The ad's callbacks from its display to its dismissal. */
    protected abstract void onShown();
}
