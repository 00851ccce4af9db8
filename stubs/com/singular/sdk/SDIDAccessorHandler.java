// Stand-in for the Singular SDK's com.singular.sdk.SDIDAccessorHandler (not on Maven Central).
package com.singular.sdk;

public interface SDIDAccessorHandler {
    void didSetSdid(String sdid);

    void sdidReceived(String sdid);
}
