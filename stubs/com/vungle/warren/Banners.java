/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Banners: a load fills the placement in a size with a placeholder banner on the main thread
 * (not the no-fill test placement "X"); getBanner hands out the loaded banner and tells the
 * callback it started.
 */
public final class Banners {
    private static final Map<String, AdConfig.AdSize> LOADED = new ConcurrentHashMap<>();
    private static final Map<String, VungleBanner> SHOWN = new ConcurrentHashMap<>();

    private Banners() {
    }

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.post(() -> {
            if (!Vungle.isInitialized() || Vungle.NO_FILL_PLACEMENT.equals(placementId)) {
                System.out.println("[vungle] banner " + placementId + " not filled");
                callback.onError(placementId, new VungleException(VungleException.NO_SERVE, "no ad available"));
                return;
            }
            LOADED.put(placementId, config.getAdSize());
            System.out.println("[vungle] banner " + placementId + " filled");
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return size == LOADED.get(placementId);
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        if (LOADED.remove(placementId) == null) return SHOWN.get(placementId);
        VungleBanner banner = new VungleBanner(Vungle.context());
        SHOWN.put(placementId, banner);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdStart(placementId));
        return banner;
    }
}
