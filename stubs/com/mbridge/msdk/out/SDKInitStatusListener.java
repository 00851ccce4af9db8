/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.out;

/** Told how the SDK's start went. */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String failureMessage);
}
