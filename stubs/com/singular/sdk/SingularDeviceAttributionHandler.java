// Stand-in for the Singular SDK's com.singular.sdk.SingularDeviceAttributionHandler (not on Maven Central).
package com.singular.sdk;

import java.util.Map;

public interface SingularDeviceAttributionHandler {
    void onDeviceAttributionInfoReceived(Map<String, Object> data);
}
