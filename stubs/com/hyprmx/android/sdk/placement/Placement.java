/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.placement;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXErrors;

/**
 * A placement of the app. loadAd fills it with a placeholder ad on the main thread (the no-fill
 * test placement "X" is not filled, nor any before the SDK is initialized); showAd plays it to its
 * end and closes it; a shown ad is no longer available.
 */
public final class Placement {
    private static final String NO_FILL_PLACEMENT = "X";
    private final String name;
    private volatile PlacementListener listener;
    private volatile boolean available;

    public Placement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlacementListener(PlacementListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        HyprMX.main().post(() -> {
            available = HyprMX.isInitialized() && !NO_FILL_PLACEMENT.equals(name);
            System.out.println("[hyprmx] placement " + name + (available ? " loaded" : " not filled"));
            PlacementListener current = listener;
            if (current == null) return;
            if (available) current.onAdAvailable(this);
            else current.onAdNotAvailable(this);
        });
    }

    public boolean isAdAvailable() {
        return available;
    }

    public void showAd() {
        HyprMX.main().post(() -> {
            PlacementListener current = listener;
            if (current == null) return;
            if (!available) {
                current.onAdDisplayError(this, HyprMXErrors.DISPLAY_ERROR);
                return;
            }
            available = false;
            System.out.println("[hyprmx] placement " + name + " shown");
            current.onAdStarted(this);
            current.onAdClosed(this, true);
        });
    }
}
