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

    /** Drops the reasons gathered so far; the state stays. */
    public void releaseResources() {
        blockReasons.clear();
        reportReasons.clear();
    }
}
