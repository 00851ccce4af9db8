/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** One ad request: the extras each mediation adapter class is given. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }

    /** The stand-in's own fill rule (no SDK member), for its loads: every ad unit but the no-fill test unit "X" (and an empty one) is filled. */
    public static LoadAdError fill(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty() || adUnitId.equals("X")) {
            return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
        }
        return null;
    }
}
