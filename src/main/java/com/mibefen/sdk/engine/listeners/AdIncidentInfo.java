/*
 * Carries an ad incident to listeners: its block and report reasons, two publisher-defined app and
 * domain strings, and whether to load a new ad. Only that flag can change after construction.
 */
package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.AdBlockReason;

/** An incident on an ad: why it was blocked or reported and whether a new ad should be loaded. Written from its callers. */
public class AdIncidentInfo extends AHAdInfo {
    private final AdBlockReason[] blockReasons;
    private final AdBlockReason[] reportReasons;
    /**
     * Not final, so setShouldLoadNewAd can change it for later readers.
     */
    private boolean shouldLoadNewAd;
    private final String userDefineApp;
    private final String userDefineDomain;

    public AdIncidentInfo(AdBlockReason[] blockReasons, AdBlockReason[] reportReasons, boolean shouldLoadNewAd,
                          String userDefineApp, String userDefineDomain) {
        this.blockReasons = blockReasons;
        this.reportReasons = reportReasons;
        this.shouldLoadNewAd = shouldLoadNewAd;
        this.userDefineApp = userDefineApp;
        this.userDefineDomain = userDefineDomain;
    }

    /**
     * Returns the stored arrays, not copies, so changing one changes it for every reader.
     */
    public AdBlockReason[] getBlockReasons() { return blockReasons; }
    public AdBlockReason[] getReportReasons() { return reportReasons; }
    public boolean getShouldLoadNewAd() { return shouldLoadNewAd; }
    public void setShouldLoadNewAd(boolean shouldLoadNewAd) { this.shouldLoadNewAd = shouldLoadNewAd; }
    public String getUserDefineApp() { return userDefineApp; }
    public String getUserDefineDomain() { return userDefineDomain; }
}
