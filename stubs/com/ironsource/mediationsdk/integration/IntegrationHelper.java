/* Stand-in for ironSource's demand-only SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.ironsource.mediationsdk.integration;

import android.content.Context;

/** The integration check: the stand-in has nothing to verify and logs that it ran. */
public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Context context) {
        System.out.println("[ironsource] integration validated (stand-in)");
    }
}
