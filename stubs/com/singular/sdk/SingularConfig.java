// Stand-in for the Singular SDK's com.singular.sdk.SingularConfig (not on Maven Central): the builder calls the
// project makes.
package com.singular.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects settings through chained with-calls that return this same object; a global property
 * whose key is already set is kept unless overrideExisting is true.
 */
public class SingularConfig {
    final String apiKey;
    final String secret;
    final Map<String, String> globalProperties = new LinkedHashMap<>();
    long sessionTimeoutSeconds;
    SingularDeviceAttributionHandler deviceAttributionHandler;
    SDIDAccessorHandler sdidAccessorHandler;
    String customSdid;
    String facebookAppId;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withSessionTimeoutInSec(int seconds) {
        sessionTimeoutSeconds = seconds;
        return this;
    }

    public SingularConfig withSingularDeviceAttribution(SingularDeviceAttributionHandler handler) {
        deviceAttributionHandler = handler;
        return this;
    }

    public SingularConfig withCustomSdid(String sdid, SDIDAccessorHandler handler) {
        customSdid = sdid;
        sdidAccessorHandler = handler;
        return this;
    }

    public SingularConfig withSdidAccessorHandler(SDIDAccessorHandler handler) {
        sdidAccessorHandler = handler;
        return this;
    }

    public SingularConfig withFacebookAppId(String appId) {
        facebookAppId = appId;
        return this;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }
}
