package com.naver.gfpsdk;

import com.naver.gfpsdk.properties.SdkProperties;

/**
 * Stand-in for the GFP ad SDK's entry point: only its properties, read by the ad-quality SDK for the SDK's
 * version.
 */
public final class GfpSdk {

    private static final SdkProperties PROPERTIES = new SdkProperties("0.0.0-stand-in");

    private GfpSdk() {
    }

    public static SdkProperties getSdkProperties() {
        return PROPERTIES;
    }
}
