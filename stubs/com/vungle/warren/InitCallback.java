/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Told how the SDK's start went. */
public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
