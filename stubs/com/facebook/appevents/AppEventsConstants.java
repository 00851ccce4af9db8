// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsConstants: the event and parameter names
// the ads manager's Meta revenue sink sends.
package com.facebook.appevents;

public final class AppEventsConstants {
    public static final String EVENT_NAME_AD_IMPRESSION = "AdImpression";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";

    private AppEventsConstants() {
    }
}
