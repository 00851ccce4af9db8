/* Stand-in for the InMobi SDK (com.inmobi, an outside ad SDK, not rebuilt): only the members the brirarix inmobi adapter calls. */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    /** error is null when the SDK started. */
    void onInitializationComplete(Error error);
}
