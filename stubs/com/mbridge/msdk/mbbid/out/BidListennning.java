/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.mbbid.out;

/** Told how a bid request went. */
public interface BidListennning {
    void onFailed(String failureMessage);

    void onSuccessed(BidResponsed bidResponse);
}
