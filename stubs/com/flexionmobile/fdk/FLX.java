// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/** The FDK's entry point. No channel is installed: the channel has no name and no store page unless a test or the start sets one. */
public final class FLX {
    private FLX() {
    }

    public static ApplicationFlow initApplication() { return new ApplicationFlow(); }
    public static StartupFlow initStartupFlow() { return new StartupFlow(); }
    public static BillingServiceFlow createBillingService(Activity activity) { return new BillingServiceFlow(); }
    /** The channel the device reports; a test or the start (a Flexion device) sets one with a store page. */
    public static ChannelInfo channel = new ChannelInfo("", Uri.EMPTY);

    public static ChannelInfo getCurrentChannelInfo(Context context) { return channel; }
}
