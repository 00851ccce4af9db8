/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.AdSessionContext (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. A native session's context: the partner, the OM SDK script and the verification scripts.
 */
package com.iab.omid.library.voodooio.adsession;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    final Partner partner;
    final String omidJsScriptContent;
    final List<VerificationScriptResource> verificationScriptResources;

    private AdSessionContext(Partner partner, String script, List<VerificationScriptResource> resources) {
        this.partner = partner;
        this.omidJsScriptContent = script;
        this.verificationScriptResources = new ArrayList<>(resources);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData) {
        if (partner == null || omidJsScriptContent == null || omidJsScriptContent.isEmpty()
                || verificationScriptResources == null) {
            throw new IllegalArgumentException("Partner, OM SDK script and verification resources are required");
        }
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources);
    }
}
