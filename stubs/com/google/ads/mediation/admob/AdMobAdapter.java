/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.ads.mediation.admob;

/** The AdMob network's adapter class: requests key their AdMob extras (such as npa) by it. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
