// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import android.net.Uri;

public class ChannelInfo {
    private final String channelName;
    private final Uri storePageUri;

    public ChannelInfo(String channelName, Uri storePageUri) {
        this.channelName = channelName;
        this.storePageUri = storePageUri;
    }

    public String getChannelName() { return channelName; }
    public Uri getStorePageUri() { return storePageUri; }
}
