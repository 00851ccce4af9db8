/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** What an ad tells the app while it plays. */
public interface PlayAdCallback {
    // The two callbacks of newer SDK versions: listeners written for older ones need not implement them.
    default void creativeId(String creativeId) {
    }

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdEnd(String placementId);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onError(String placementId, VungleException exception);

    default void onAdViewed(String placementId) {
    }
}
