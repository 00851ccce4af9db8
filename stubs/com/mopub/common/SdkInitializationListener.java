/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
