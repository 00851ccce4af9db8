/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

/** The SDK's client of its servers; only the wrapper frameworks it names. */
public final class VungleApiClient {
    private VungleApiClient() {
    }

    public enum WrapperFramework {
        vunglehbs
    }
}
