package com.naver.gfpsdk.properties;

/** Stand-in for the GFP ad SDK's properties: its version. */
public final class SdkProperties {

    private final String sdkVersion;

    public SdkProperties(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
