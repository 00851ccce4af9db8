package com.mibefen.sdk.engine;

import java.util.HashSet;
import java.util.Set;

/**
 * The engine's result for one ad: its state and the reasons it was blocked or reported. Written
 * from its callers.
 */
public class AdResult {
    public final Set<AdBlockReason> blockReasons = new HashSet<>();
    public final Set<AdBlockReason> reportReasons = new HashSet<>();
    private AdStateResult adStateResult;
    private String userDefineApp;
    private String userDefineDomain;

    public AdResult(AdStateResult adStateResult) {
        this.adStateResult = adStateResult;
    }

    public AdStateResult getAdStateResult() {
        return adStateResult;
    }

    /**
     * Moves to the new state unless the ad already stands in a graver one (BLOCKED over REPORTED
     * over VERIFIED over UNKNOWN); a reason is kept with a blocked or reported state.
     */
    public void changeAdStateIfNeeded(AdStateResult state, AdBlockReason reason) {
        if (state.ordinal() >= adStateResult.ordinal()) {
            adStateResult = state;
        }
        if (reason != null && state == AdStateResult.BLOCKED) blockReasons.add(reason);
        if (reason != null && state == AdStateResult.REPORTED) reportReasons.add(reason);
    }

    /** Takes another result's state, when graver, and its reasons, app and domain. */
    public void merge(AdResult other) {
        if (other.adStateResult.ordinal() >= adStateResult.ordinal()) {
            adStateResult = other.adStateResult;
        }
        blockReasons.addAll(other.blockReasons);
        reportReasons.addAll(other.reportReasons);
        if (other.userDefineApp != null) userDefineApp = other.userDefineApp;
        if (other.userDefineDomain != null) userDefineDomain = other.userDefineDomain;
    }

    /** The app a publisher's rule named for the ad. */
    public String getUserDefineApp() {
        return userDefineApp;
    }

    public void setUserDefineApp(String userDefineApp) {
        this.userDefineApp = userDefineApp;
    }

    /** The domain a rule named for the ad. */
    public String getUserDefineDomain() {
        return userDefineDomain;
    }

    public void setUserDefineDomain(String userDefineDomain) {
        this.userDefineDomain = userDefineDomain;
    }

    /** Drops the reasons gathered so far; the state stays. */
    public void releaseResources() {
        blockReasons.clear();
        reportReasons.clear();
    }
}
