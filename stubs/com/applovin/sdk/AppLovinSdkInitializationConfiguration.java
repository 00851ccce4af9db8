/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private final List<String> testDeviceAdvertisingIds;

    private AppLovinSdkInitializationConfiguration(Builder builder) {
        sdkKey = builder.sdkKey;
        testDeviceAdvertisingIds = builder.testDeviceAdvertisingIds;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public List<String> getTestDeviceAdvertisingIds() {
        return testDeviceAdvertisingIds;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public static final class Builder {
        private final String sdkKey;
        private List<String> testDeviceAdvertisingIds = new ArrayList<>();

        private Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        /**
         * The argument is ignored here, as it is in setAdUnitIds, unlike MAX, which keeps it; only
         * the SDK key and test device IDs are stored.
         */
        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            testDeviceAdvertisingIds = new ArrayList<>(ids);
            return this;
        }

        public Builder setAdUnitIds(List<String> ids) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(this);
        }
    }
}
