/*
 * Derives a tracking status from the advertising id and never prompts. Construction hands
 * resolveStatus to the resolve executor. That method reads the id and the limit-ad-tracking flag
 * and passes DENIED or GRANTED to notifyStatusResolved, which stores the status under lock,
 * snapshots the subscribers and then calls them outside the lock. A subscriber that registers
 * later can get the status through replayResolvedStatus, at most once per handler. The
 * handlersGivenResolution set, shared by both paths and guarded by lock, prevents duplicates.
 * showPopup re-broadcasts whatever status is current.
 */
package com.beltatia.platform.services.trackingtransparency

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.trackingtransparency.TrackingTransparency
import com.beltatia.platform.api.trackingtransparency.TrackingTransparencyOptions
import com.beltatia.platform.api.trackingtransparency.TrackingTransparencyStatus
import com.beltatia.platform.utilities.event.WeakKeyedStore
import java.util.Collections
import java.util.WeakHashMap

/**
 * Reads the Google Advertising ID on construction (on the [TrackingTransparencyDependencies.resolveExecutor]) and uses it
 * to derive GRANTED/DENIED without ever showing a UI prompt.
 *
 * - Blank advertising id -> DENIED
 * - limit ad tracking enabled (user opted out of personalized ads) -> DENIED
 * - otherwise -> GRANTED
 */
internal class TrackingTransparencyImpl(
    dependencies: TrackingTransparencyDependencies,
    @Suppress("UNUSED_PARAMETER") options: TrackingTransparencyOptions = TrackingTransparencyOptions(),
) : TrackingTransparency {
    private val advertisingIdProvider: AdvertisingIdProvider = dependencies.advertisingIdProvider
    private val lock = Any()

    /**
     * Subscribers of [statusResolvedEvent], weakly keyed by subscriber. [showPopup] re-fires every live one.
     */
    private val subscribers = WeakKeyedStore<Function2<Any, TrackingTransparencyStatus, Unit>>()

    // Handlers that have already been given a resolved status, so a replay doesn't deliver it to them a second time.
    private val handlersGivenResolution = Collections.newSetFromMap(WeakHashMap<Function2<Any, TrackingTransparencyStatus, Unit>, Boolean>())

    /**
     * Volatile so that threads reading it see the value written on the resolve thread. Only
     * resolveStatus passes a non-null status, so it leaves PENDING at most once.
     */
    @Volatile
    override var status: TrackingTransparencyStatus = TrackingTransparencyStatus.PENDING
        private set

    /**
     * It keeps the zeroed id when the provider returns a blank id. Otherwise it is written before
     * the status is published.
     */
    @Volatile
    override var advertisementId: String = TrackingTransparency.ZEROED_ADVERTISING_ID
        private set

    /**
     * replayResolvedStatus is given to the Event as its replay hook, so a handler can be handed an
     * already resolved status.
     */
    override val statusResolvedEvent =
        Event<TrackingTransparencyStatus>(
            subscribers,
            { subscriber, handler -> replayResolvedStatus(subscriber,  handler) },
        )

    /**
     * Resolution starts as soon as the object exists. With the default executor it runs on its own
     * thread, so status reads PENDING until that finishes.
     */
    init {
        dependencies.resolveExecutor.execute { this.resolveStatus() }
    }

    private fun notifyStatusResolved(resolved: TrackingTransparencyStatus?) {
        // Snapshot the registry and mutable metadata under the lock.
        val pendingCallbacks = mutableListOf<Pair<Any, Function2<Any, TrackingTransparencyStatus, Unit>>>()
        var finalStatus: TrackingTransparencyStatus
        // The status write, the snapshot and the marking are atomic against replayResolvedStatus.
        // A handler registering concurrently is either in this snapshot or sees the new status,
        // never both.
        synchronized(lock) {
            resolved?.let { status = it }
            finalStatus = status
            subscribers.forEach { subscriber, handler -> pendingCallbacks.add(subscriber to handler) }
            // While the status is still PENDING (showPopup before resolution), handlers are called
            // with PENDING but not marked. That way a later replay may still deliver the real
            // status.
            if (finalStatus != TrackingTransparencyStatus.PENDING) {
                pendingCallbacks.forEach{ handlersGivenResolution.add(it.second) }
            }
        }
        // Handlers run after the lock is released, so a slow handler doesn't keep other threads
        // waiting on lock.
        for ((subscriber, handler) in pendingCallbacks) {
            handler(subscriber, finalStatus)
        }
    }

    private fun replayResolvedStatus(subscriber: Any, handler: Function2<Any, TrackingTransparencyStatus, Unit>) {
        var finalStatus: TrackingTransparencyStatus
        synchronized(lock) {
            finalStatus = status
            // Nothing is replayed before resolution. Because of the locked snapshot,
            // notifyStatusResolved will reach this subscriber when it runs.
            if (finalStatus == TrackingTransparencyStatus.PENDING) { return }
            // add returns false when the handler was already marked by notifyStatusResolved or by
            // an earlier replay, so it is never given the resolved status twice this way.
            if (!handlersGivenResolution.add(handler)) {
                return
            }
        }
        handler(subscriber, finalStatus)
    }

    private fun resolveStatus() {
        val resolvedAdvertisingId = advertisingIdProvider.readAdvertisingId()
        val limitAdTrackingEnabled = advertisingIdProvider.readLimitAdTrackingEnabled()
        // Example: a non-blank id with the flag true gives DENIED, and with the flag false gives
        // GRANTED. A blank id gives DENIED whatever the flag is, and advertisementId stays zeroed.
        if (!resolvedAdvertisingId.isBlank()) {
            advertisementId = resolvedAdvertisingId
            val denied = limitAdTrackingEnabled
            notifyStatusResolved(if (denied) TrackingTransparencyStatus.DENIED else TrackingTransparencyStatus.GRANTED)
        } else {
            notifyStatusResolved(TrackingTransparencyStatus.DENIED)
        }
    }

    /**
     * No iOS-style modal dialog; there's no privacy dialog to present. Broadcasts the current status to every live
     * subscriber instead.
     */
    fun showPopup() {
        // null keeps the current status. This re-sends it to every live subscriber and marks them
        // only if it is no longer PENDING.
        notifyStatusResolved(null)
    }
}
