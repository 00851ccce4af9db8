/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.core;

public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void initializationComplete();

        void initializationFailed();
    }
}
