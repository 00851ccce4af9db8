/*
 * Keeps one campaign attribution in an AttributionStore, polls the attribution API through an
 * AttributionPollLoop, and sends the attribution read from `dependencies.singular` to that API.
 * `initialize` must run first. It loads storage, subscribes to singular changes, routes each
 * finished poll step to `revise` and starts the loop. `forwardedSignature`, `lastState` and
 * `revision` are guarded by `lock`, and the poll loop receives the same lock. Each entry point
 * that changes something ends in `revise`, which builds a fresh state and emits it only when it
 * differs from the last one emitted. Forward results come back through the main-thread dispatcher
 * into `forwardCompleted`.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.campaignattribution.CampaignAttribution
import com.beltatia.platform.api.campaignattribution.CampaignAttributionData
import com.beltatia.platform.api.campaignattribution.CampaignAttributionError
import com.beltatia.platform.api.campaignattribution.CampaignAttributionOptions
import com.beltatia.platform.utilities.event.EventEmitter

/**
 * The campaign attribution service: serves the best stored MMP attribution, polls the attribution
 * server until its answer is final, and forwards each new Singular callback attribution to the
 * server once.
 */
internal class CampaignAttributionImpl(
    private val dependencies: CampaignAttributionDependencies,
    private val options: CampaignAttributionOptions,
) : CampaignAttribution {
    /**
     * The same monitor is passed to the poll loop, so its steps and the getters here do not
     * interleave.
     */
    private val lock = Any()
    private val storage = dependencies.storage
    private val store = AttributionStore(storage)
    /**
     * An injected API wins; otherwise the HTTP client uses `options.apiUrl`, or the production URL
     * when that is null.
     */
    private val api: CampaignAttributionApi = dependencies.api
        ?: CampaignAttributionHttpApi(dependencies.networking, options.apiUrl ?: CampaignAttributionOptions.PRODUCTION_URL)
    private val pollLoop = AttributionPollLoop(
        api, store, dependencies.scheduler, dependencies.dateProvider, dependencies.analytics, options, lock,
    )
    /**
     * `revisedEmitter` and `changedEmitter` fire together from `revise`, in that order.
     */
    private val revisedEmitter = EventEmitter<CampaignAttributionStateRevision>()
    private val changedEmitter = EventEmitter<CampaignAttributionState>()
    /**
     * `availableEmitter` and `snapshotEmitter` fire only from `raiseAttributionAvailable`,
     * snapshot first.
     */
    private val availableEmitter = EventEmitter<CampaignAttributionData>()
    private val snapshotEmitter = EventEmitter<CampaignAttributionAvailableSnapshot>()
    /**
     * Starts from the dependencies and can be replaced by `forceInstallTimestamp`. Later poll
     * starts and the elapsed time in `raiseAttributionAvailable` read the current value.
     */
    private var installTimestampUtcSeconds: Long? = dependencies.installTimestampOnInit
    /**
     * The `toString()` of the last attribution the server accepted, or null when none was
     * accepted. It is persisted under CALLBACK_FORWARDED_SIGNATURE_KEY and reloaded in
     * `initialize`.
     */
    private var forwardedSignature: String? = null
    /**
     * Null until the first emission, so the first `revise` always emits, because a built state
     * never equals null.
     */
    private var lastState: CampaignAttributionState? = null
    /**
     * Counts emissions: the first emitted state carries revision 1.
     */
    private var revision = 0L

    /**
     * Read from identification on every access, not cached.
     */
    private val fiu: String get() = dependencies.identification.deviceId

    override val state: CampaignAttributionState
        get() = synchronized(lock) {
            // The state is rebuilt on each read from the loop, the store and raw storage.
            // `servedAttribution` is null whenever `store.get()` is a failure.
            CampaignAttributionState(
                isResolved = pollLoop.isResolved,
                heldAttribution = store.best,
                servedAttribution = (store.get() as? Outcome.Success)?.value,
                storedAttribution = (storage.getString(AttributionStore.BEST_SLOT_KEY) as? Outcome.Success)?.value,
                pollGaveUpReported = storage.hasKey(AttributionStore.GAVE_UP_REPORTED_KEY),
                callbackForwardedSignature = forwardedSignature,
            )
        }

    override val isResolved: Boolean get() = pollLoop.isResolved

    override val stateRevisedEvent: Event<CampaignAttributionStateRevision> get() = revisedEmitter.event

    override val stateChangedEvent: Event<CampaignAttributionState> get() = changedEmitter.event

    /**
     * Reports the last emitted revision number without incrementing it. The flag is true when the
     * current state has not been emitted yet. Re-entering `lock` through `state` is allowed
     * because monitors are reentrant.
     */
    override val revisedState: CampaignAttributionStateRevision
        get() = synchronized(lock) { state.let { CampaignAttributionStateRevision(it, revision, it != lastState) } }

    override val attribution: Outcome<CampaignAttributionData, CampaignAttributionError>
        get() = synchronized(lock) { store.get() }

    override val attributionAvailableEvent: Event<CampaignAttributionData> get() = availableEmitter.event

    override val attributionAvailableSnapshotEvent: Event<CampaignAttributionAvailableSnapshot> get() = snapshotEmitter.event

    /** Loads the stored attribution, hears Singular and starts polling. */
    fun initialize() {
        // The store is loaded before subscribing, so the first handler call sees the persisted
        // attribution.
        synchronized(lock) {
            store.loadFromStorage(dependencies.legacyInstallAttribution)
            // Restoring the signature keeps a restart from resending an attribution the server
            // already accepted.
            forwardedSignature = (storage.getString(CampaignAttributionStores.CALLBACK_FORWARDED_SIGNATURE_KEY) as? Outcome.Success)?.value
        }
        // Analytics hears of the legacy install fallback only when the store reports one.
        store.getLegacyInstallOutcomeOrNull()?.let {
            dependencies.analytics.recordLegacyInstallFallback(it.tagValue, store.getLegacyInstallFallbackOrNull()?.organic)
        }
        dependencies.singular?.attributionChangedEvent?.subscribe(this, SingularAttributionChangedHandler)
        // Handles an attribution that was already present before the subscription.
        onSingularAttributionChanged()
        // A poll step can change the state (the server's answer stored, the loop resolved).
        pollLoop.onStepFinished = ::revise
        // `onStepFinished` is set before `start`, so even the first step's result reaches
        // `revise`.
        pollLoop.start(fiu, installTimestampUtcSeconds, FirstPollRaiser(this))
        // Emits the initial state; with `lastState` still null this always emits.
        revise()
    }

    /** Stores the Singular callback attribution and forwards it to the server unless already sent. */
    fun onSingularAttributionChanged() {
        // Without a singular dependency or attribution, the method returns without revising.
        val singular = dependencies.singular?.attribution ?: return
        // A null source becomes an empty network, and `isOrganicNetwork` decides organic from
        // that.
        val network = singular.source.orEmpty()
        val attribution = CampaignAttributionData(
            AttributionSource.SINGULAR_CALLBACK,
            network,
            singular.campaignId,
            singular.campaignName,
            AttributionStore.isOrganicNetwork(network),
            singular.creativeName,
            singular.creativeId,
        )
        // Both checks run under one lock. `isRaisable` is consulted only when `storeLocalCallback`
        // returns true.
        val raisable = synchronized(lock) { store.storeLocalCallback(attribution) && store.isRaisable(attribution) }
        // Raised outside the lock because the emitters call listeners.
        if (raisable) raiseAttributionAvailable(attribution)
        val signature = attribution.toString()
        // The lock covers only the comparison; the request itself is sent unlocked.
        if (signature != synchronized(lock) { forwardedSignature }) {
            // Missing campaign and creative fields are sent as empty strings.
            val request = TrackInstallAttributionRequest(
                fiu = fiu,
                userId = dependencies.identification.player.accountId,
                bundleId = dependencies.identification.bundleId,
                network = network,
                trackerCampaignId = attribution.campaignId.orEmpty(),
                trackerCampaignName = attribution.campaignName.orEmpty(),
                creativeName = attribution.creativeName.orEmpty(),
                creativeId = attribution.creativeId.orEmpty(),
            )
            // The completion is handed to the main-thread dispatcher, so `forwardCompleted` runs
            // there.
            api.sendInstallAttribution(request) { result ->
                dependencies.mainThreadDispatcher(ForwardCompletedAction(this, result, attribution, signature))
            }
        }
        revise()
    }

    /** After a forward: remembers its signature on success, reports it, and polls again. */
    fun forwardCompleted(result: Outcome<Unit, Exception>, attribution: CampaignAttributionData, signature: String) {
        // A failure leaves the old signature in place, so the next singular change sends this
        // attribution again.
        val succeeded = result is Outcome.Success
        if (succeeded) {
            synchronized(lock) { forwardedSignature = signature }
            storage.setString(CampaignAttributionStores.CALLBACK_FORWARDED_SIGNATURE_KEY, signature)
        } else if (result is Outcome.Failure) {
            CampaignAttributionLog.w("Could not forward the MMP attribution callback.", result.error)
            dependencies.analytics.sendFailureEvent(result.error, "callback_forward")
        }
        // Sent for both outcomes, with `succeeded` telling them apart.
        dependencies.analytics.sendCallbackForwardedEvent(
            succeeded,
            attribution.network.orEmpty(),
            attribution.campaignId.orEmpty(),
            attribution.creativeName.orEmpty(),
            attribution.creativeId.orEmpty(),
        )
        // Polling restarts only after a successful forward.
        if (succeeded) pollLoop.restart(fiu, installTimestampUtcSeconds, StartPollingRaiser(this))
        revise()
    }

    /** Reports and emits an attribution that has just become available. */
    fun raiseAttributionAvailable(attribution: CampaignAttributionData) {
        // Elapsed milliseconds since install. For example, install at 1,000 s and now 1,005,000 ms
        // gives 5,000; an unknown install time gives 0.
        val installSeconds = installTimestampUtcSeconds
        dependencies.analytics.sendAttributionAvailableEvent(
            attribution.source,
            attribution.network.orEmpty(),
            attribution.organic,
            attribution.creativeName.orEmpty(),
            attribution.creativeId.orEmpty(),
            if (installSeconds == null) 0 else dependencies.dateProvider.nowEpochMillis - installSeconds * 1000,
        )
        // The snapshot carries the revision before the `revise` below increments it.
        snapshotEmitter.emit(CampaignAttributionAvailableSnapshot(attribution, pollLoop.isResolved, synchronized(lock) { revision }))
        availableEmitter.emit(attribution)
        revise()
    }

    override fun resetAttributionData() {
        // Clearing the signature in memory and storage makes the next singular change forward
        // again.
        synchronized(lock) {
            store.reset()
            forwardedSignature = null
            storage.deleteKey(CampaignAttributionStores.CALLBACK_FORWARDED_SIGNATURE_KEY)
        }
        revise()
    }

    override fun forceInstallTimestamp(utcSeconds: Long?) {
        installTimestampUtcSeconds = utcSeconds
    }

    override fun forceInstallTime(installEpochMillis: Long?) {
        // Whole-second truncation: 12,345,678 ms becomes 12,345 s; null stays null.
        forceInstallTimestamp(installEpochMillis?.div(1000))
    }

    override fun pollNow() {
        // Restarts the loop even when it is resolved, with its own raiser.
        pollLoop.restart(fiu, installTimestampUtcSeconds, StartPollingSecondRaiser(this))
    }

    /** Stops polling for good (the platform's dispose). */
    fun dispose() {
        pollLoop.dispose()
    }

    /** Emits the state, with a new revision, when it differs from the last one emitted. */
    private fun revise() {
        // The state is compared and the revision taken under the lock. The `return` inside exits
        // `revise` without emitting.
        val revised = synchronized(lock) {
            val current = state
            if (current == lastState) return
            lastState = current
            revision += 1
            CampaignAttributionStateRevision(current, revision, true)
        }
        // Emitted outside the lock so listeners may call back into this object.
        revisedEmitter.emit(revised)
        changedEmitter.emit(revised.state)
    }
}
