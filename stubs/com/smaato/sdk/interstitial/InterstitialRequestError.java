/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.interstitial;

public final class InterstitialRequestError {
    private final InterstitialError interstitialError;
    private final String adSpaceId;

    public InterstitialRequestError(InterstitialError interstitialError, String adSpaceId) {
        this.interstitialError = interstitialError;
        this.adSpaceId = adSpaceId;
    }

    public InterstitialError getInterstitialError() {
        return interstitialError;
    }

    @Override
    public String toString() {
        return "InterstitialRequestError(" + interstitialError + ", adSpaceId=" + adSpaceId + ")";
    }
}
