/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Told how a load went. */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
