/* Stand-in for the Yandex Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix yandex adapter calls. */
package com.yandex.mobile.ads.common;

/** A request for an ad; it carries no settings here. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
