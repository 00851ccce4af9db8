package com.beltatia.platform.api.campaignattribution

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.campaignattribution.CampaignAttributionAvailableSnapshot
import com.beltatia.platform.services.campaignattribution.CampaignAttributionState
import com.beltatia.platform.services.campaignattribution.CampaignAttributionStateRevision

/**
 * Read API for campaign attribution.
 *
 * Two ways to read:
 * - Snapshot via [state].
 * - Reactive via [stateRevisedEvent] / [stateChangedEvent].
 */
interface CampaignAttribution {

    /** Current attribution state. */
    @PlatformBindingApi
    val state: CampaignAttributionState

    /** True once attribution data has been resolved. */
    val isResolved: Boolean

    /** Fires when the state is revised. */
    @PlatformBindingApi
    val stateRevisedEvent: Event<CampaignAttributionStateRevision>

    /** Fires with the full state when [state] changes. */
    @PlatformBindingApi
    val stateChangedEvent: Event<CampaignAttributionState>

    /** Current [CampaignAttributionStateRevision]. */
    @PlatformBindingApi
    val revisedState: CampaignAttributionStateRevision

    /** Resolved attribution data, or [CampaignAttributionError] when none is available. */
    val attribution: Outcome<CampaignAttributionData, CampaignAttributionError>

    /** Fires when resolved attribution data becomes available. */
    val attributionAvailableEvent: Event<CampaignAttributionData>

    /**
     * @suppress Raw data snapshot on resolution. For internal/platform-wiring use only; external
     * callers should subscribe to [attributionAvailableEvent].
     */
    @PlatformBindingApi
    val attributionAvailableSnapshotEvent: Event<CampaignAttributionAvailableSnapshot>

    /** Reset the stored attribution data. Internal only. */
    @PlatformBindingApi
    fun resetAttributionData()

    /** Reset data and read the resulting [CampaignAttributionStateRevision]. Internal only. */
    @PlatformBindingApi
    fun resetAttributionDataAndRead(): CampaignAttributionStateRevision {
        // The reset runs before the read, so the returned revision reflects the cleared data.
        // Reading revisedState first would return the revision from before the reset.
        resetAttributionData()
        return revisedState
    }

    /** Overrides the install timestamp, in UTC seconds. Internal only. */
    @PlatformBindingApi
    fun forceInstallTimestamp(utcSeconds: Long?)

    /** Overrides the install time, in epoch milliseconds. Internal only. */
    @PlatformBindingApi
    fun forceInstallTime(installEpochMillis: Long?)

    /** @suppress Forces a poll attempt. */
    @PlatformBindingApi
    fun pollNow()
}
