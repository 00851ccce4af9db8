/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.VerificationScriptResource (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. A verification script: its vendor, URL and parameters.
 */
package com.iab.omid.library.voodooio.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    private final String vendorKey;
    private final URL resourceUrl;
    private final String verificationParameters;

    private VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(
            String vendorKey, URL resourceUrl, String verificationParameters) {
        if (vendorKey == null || vendorKey.trim().isEmpty() || resourceUrl == null
                || verificationParameters == null || verificationParameters.trim().isEmpty()) {
            throw new IllegalArgumentException("Vendor key, URL and parameters are required");
        }
        return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
    }
}
