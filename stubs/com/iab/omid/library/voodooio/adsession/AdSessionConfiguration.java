/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.AdSessionConfiguration (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. A session's creative and impression types and who sends its events (checked, then only the creative type kept).
 */
package com.iab.omid.library.voodooio.adsession;

public final class AdSessionConfiguration {
    final CreativeType creativeType;

    private AdSessionConfiguration(CreativeType creativeType) {
        this.creativeType = creativeType;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner,
            boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null || impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Creative type, impression type and a native impression owner are required");
        }
        return new AdSessionConfiguration(creativeType);
    }
}
