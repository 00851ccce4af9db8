package com.beltatia.platform_unity.services.campaignattribution

import com.google.gson.GsonBuilder
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.campaignattribution.CampaignAttribution
import com.beltatia.platform.api.campaignattribution.CampaignAttributionData
import com.beltatia.platform.api.campaignattribution.CampaignAttributionError
import com.beltatia.platform.services.campaignattribution.CampaignAttributionAvailableSnapshot
import com.beltatia.platform.services.campaignattribution.CampaignAttributionState
import com.beltatia.platform.services.campaignattribution.CampaignAttributionStateRevision
import com.beltatia.platform_unity.logging.BridgeLog
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeError
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import com.beltatia.platform_unity.utilities.bridging.UnityMarshal

/**
 * Native CampaignAttribution <-> Unity bridge: **state-stream** model.
 *
 * All traffic is JSON strings over JNI. There is no per-callback id: the
 * [CampaignAttribution.attributionAvailableSnapshotEvent] / [CampaignAttribution.stateRevisedEvent]
 * subscriptions are owned by this bridge and registered at [attach] time.
 *
 * ## Push delivery
 *
 * Every push-style up-call (`stateChanged`, `attributionAvailable`) is
 * delivered through the [UnityCallbackGuard] - deliver-or-drop: an up-call
 * arriving after the player quit is dropped and logged.
 */
object CampaignAttributionUnityBridge {

    /** The currently attached service instance, or null between attach cycles. */
    @Volatile
    private var attached: CampaignAttribution? = null
    /** Controls whether native CampaignAttribution up-calls are allowed past the guard. */
    @Volatile
    private var callbacksEnabled: Boolean = false

    private val log = BridgeLog(PlatformService.CAMPAIGN_ATTRIBUTION)

    // Null fields of the state payloads are kept in the JSON.
    private val serializer = GsonBridgingSerializer(
        GsonBuilder()
            .registerTypeAdapterFactory(KeepNullFields(CampaignAttributionStatePayload::class.java))
            .registerTypeAdapterFactory(KeepNullFields(CampaignAttributionStateChangePayload::class.java))
            .create(),
    )

    /**
     * Neutral defaults for the no-service path: nothing was ever resolved,
     * there is no attribution to report, and the not-resolved error is attached.
     */
    private val neutralState = CampaignAttributionStatePayload(
        isResolved = false,
        heldAttribution = null,
        servedAttribution = null,
        storedAttribution = null,
        pollGaveUpReported = false,
        callbackForwardedSignature = null,
        attributionError = notResolvedError(),
        revision = 0L,
    )

    /** The up-call gate every native up-call delivery in this bridge runs through. */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    // The native bodies are reached through these function-typed properties,
    // so they can be replaced without loading the JNI library.
    @Volatile
    internal var attributionAvailableUpCall: (String) -> Unit = ::nativeOnAttributionAvailable

    @Volatile
    internal var stateChangedUpCall: (String) -> Unit = ::nativeOnStateChanged

    /**
     * Attaches to the platform's Campaign Attribution service, subscribes to
     * its snapshot / state-revision events and returns the current state, or
     * an UNAVAILABLE failure when the platform built no such service.
     */
    @JvmStatic
    @Synchronized
    fun attach(): String {
        // Drop any earlier subscriptions first, so calling attach again never leaves two live
        // subscriptions pushing each event twice.
        release()
        // A missing platform and a platform without this service both take the UNAVAILABLE path.
        val service = WildlifePlatformUnityBridge.platform?.campaignAttribution
        if (service == null) {
            log.e("The platform build made no Campaign Attribution service.")
            // attached stays null after this failure, so pollNow, readState and
            // resetAttributionData return the neutral state and forceInstallTimestamp does
            // nothing.
            return serializer.serialize(
                BridgeResult.failed<Unit>(
                    "UNAVAILABLE",
                    "Campaign Attribution was not built by the native platform.",
                ),
            )
        }
        // Set before subscribing: deliver() drops every event whose service is not the attached
        // one, so an event raised during subscription would otherwise be lost.
        attached = service

        service.stateRevisedEvent.subscribe(this) { bridge, revised ->
            bridge.deliver(service, "A state change") { bridge.stateChangedUpCall(encode(revised)) }
        }

        service.attributionAvailableSnapshotEvent.subscribe(this) { bridge, snapshot ->
            bridge.deliver(service, "An attribution") { bridge.attributionAvailableUpCall(encode(snapshot)) }
        }
        // Read after both subscriptions, so a revision made in between also arrives as a
        // stateChanged push; the revision number lets Unity order the two.
        val state = service.revisedState
        return serializer.serialize(BridgeResult.succeeded(payload(state.state, state.revision)))
    }

    /** Lets native CampaignAttribution pushes through to Unity. */
    @JvmStatic
    fun enableCallbacks() {
        // Only the flag changes; subscriptions made by attach stay in place, so pushes resume
        // without re-attaching.
        callbacksEnabled = true
    }

    /** Stops native up-calls while keeping the service event subscriptions. */
    @JvmStatic
    fun disableCallbacks() {
        callbacksEnabled = false
    }

    /**
     * Terminal disposal: disables the callbacks, then releases the
     * subscriptions.
     */
    @JvmStatic
    @Synchronized
    fun dispose() {
        // Disabled first so no up-call is let through while the subscriptions are being removed.
        disableCallbacks()
        release()
    }

    /** Removes the held service event subscriptions (idempotent). */
    private fun release() {
        val service = attached ?: return
        // Cleared before unsubscribing, so a delivery racing with release already fails the
        // identity check in deliver().
        attached = null
        service.stateRevisedEvent.unsubscribe(this)
        service.attributionAvailableSnapshotEvent.unsubscribe(this)
    }

    /**
     * Force-polls the attribution source now; returns the post-poll state -
     * the neutral state for an absent service.
     */
    @JvmStatic
    fun pollNow(): String {
        // With no service nothing is polled; the neutral state has revision 0.
        val service = attached ?: return currentState(null)
        service.pollNow()
        return currentState(service)
    }

    /** Synchronously returns the current state - the neutral state for an absent service. */
    @JvmStatic
    fun readState(): String {
        return currentState(attached)
    }

    /** The serialized state of [service], or the neutral state when there is none. */
    private fun currentState(service: CampaignAttribution?): String {
        return serializer.serialize(service?.revisedState?.let { payload(it.state, it.revision) } ?: neutralState)
    }

    /**
     * Delivers an up-call under the guard, only while callbacks are enabled
     * and [service] is still the attached one; a drop after the player quit
     * is logged with [what] as its source.
     */
    private fun deliver(service: CampaignAttribution?, what: String, upCall: () -> Unit) {
        // The identity check drops events still arriving from a service that a later attach or
        // dispose has replaced or released.
        if (!callbacksEnabled || attached !== service) { return }
        // A false result means the guard dropped the up-call; it is logged, never retried.
        if (!callbackGuard.runIfEngineAlive(upCall)) {
            log.d("$what arrived after the player quit; dropping the up-call.")
        }
    }

    /**
     * Resets the attribution data of the attached instance and returns the
     * resulting state - the neutral state for an absent service.
     */
    @JvmStatic
    fun resetAttributionData(): String {
        val service = attached ?: return currentState(null)
        // Uses the state returned by the reset itself rather than a second read of revisedState.
        val revision = service.resetAttributionDataAndRead()
        return serializer.serialize(payload(revision.state, revision.revision))
    }

    /** Forces the install timestamp of the attached instance; no value when [hasValue] is false. */
    @JvmStatic
    fun forceInstallTimestamp(hasValue: Boolean, value: Long) {
        // Does nothing when no service is attached; when hasValue is false, value is ignored.
        attached?.forceInstallTimestamp(UnityMarshal.optionalLong(hasValue, value))
    }

    // --- payload assembly -------------------------------------------------

    private fun encode(snapshot: CampaignAttributionAvailableSnapshot): String {
        return serializer.serialize(
            CampaignAttributionSnapshotPayload(
                attribution = payload(snapshot.attribution),
                isResolved = snapshot.isResolved,
                revision = snapshot.revision,
            ),
        )
    }

    /**
     * attributionError follows servedAttribution, not isResolved: a resolved state with nothing
     * served still carries NOT_RESOLVED.
     */
    private fun encode(revised: CampaignAttributionStateRevision): String {
        // Built through the same state mapping as readState, so a push carries exactly the fields
        // and error rule of a read, plus the changed value.
        val state = payload(revised.state, revised.revision)
        return serializer.serialize(
            CampaignAttributionStateChangePayload(
                isResolved = state.isResolved,
                heldAttribution = state.heldAttribution,
                servedAttribution = state.servedAttribution,
                storedAttribution = state.storedAttribution,
                pollGaveUpReported = state.pollGaveUpReported,
                callbackForwardedSignature = state.callbackForwardedSignature,
                attributionError = state.attributionError,
                revision = state.revision,
                changed = revised.changed,
            ),
        )
    }

    /**
     * Absent optional strings become empty strings in the JSON; source and organic are passed
     * through unchanged.
     */
    private fun payload(attribution: CampaignAttributionData) = CampaignAttributionPayload(
        source = attribution.source,
        network = attribution.network ?: "",
        campaignId = attribution.campaignId ?: "",
        campaignName = attribution.campaignName ?: "",
        organic = attribution.organic,
        creativeName = attribution.creativeName ?: "",
        creativeId = attribution.creativeId ?: "",
    )

    // The not-resolved error is attached whenever no attribution has been served.
    private fun payload(state: CampaignAttributionState, revision: Long) = CampaignAttributionStatePayload(
        isResolved = state.isResolved,
        heldAttribution = state.heldAttribution?.let { payload(it) },
        servedAttribution = state.servedAttribution?.let { payload(it) },
        storedAttribution = state.storedAttribution,
        pollGaveUpReported = state.pollGaveUpReported,
        callbackForwardedSignature = state.callbackForwardedSignature,
        attributionError = if (state.servedAttribution == null) notResolvedError() else null,
        revision = revision,
    )

    // --- JNI ---------------------------------------------------------------

    private external fun nativeOnAttributionAvailable(payloadJson: String)
    private external fun nativeOnStateChanged(stateJson: String)
}

/**
 * Error code Unity receives whenever no attribution has been served, including from the neutral
 * state.
 */
private const val NOT_RESOLVED = "NOT_RESOLVED"

private fun notResolvedError() = BridgeError(
    NOT_RESOLVED,
    CampaignAttributionError.NotResolved.message,
)
