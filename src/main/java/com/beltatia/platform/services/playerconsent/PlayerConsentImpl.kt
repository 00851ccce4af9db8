/*
 * Tracks the player's data-collection consent and answers region and advertising-consent queries.
 * The status lives in PlayerConsentStore, and every read goes through readStatus, which can turn
 * an unknown status into not applicable outside regulated regions. Grant and forbid calls take
 * changeLock and go through change. That method persists the new value, reports it to analytics
 * and pushes it to every status subscriber. New subscribers get the current status replayed when
 * it is not unknown.
 */
package com.beltatia.platform.services.playerconsent

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.playerconsent.AdvertisingConsent
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot
import com.beltatia.platform.api.playerconsent.DataCollectionConsentStatus
import com.beltatia.platform.api.playerconsent.PlayerConsent
import com.beltatia.platform.api.playerconsent.PlayerConsentSettledResult
import com.beltatia.platform.utilities.event.EventEmitter
import com.beltatia.platform.utilities.event.WeakKeyedStore

internal class PlayerConsentImpl(private val dependencies: PlayerConsentDependencies) : PlayerConsent {

    private val store = PlayerConsentStore(dependencies.storage)
    /**
     * Null when no analytics dependency is given, so every analytics call below is skipped.
     */
    private val analytics = dependencies.analytics?.let { PlayerConsentAnalytics(it) }

    private val statusSubscribers = WeakKeyedStore<(Any, DataCollectionConsentStatus) -> Unit>()
    private val requestRequiredEmitter = EventEmitter<Unit>()

    private val changeLock = Any()

    override val consentStatusUpdatedEvent: Event<DataCollectionConsentStatus> =
        Event(statusSubscribers) { subscriber, handler -> replayStatus(subscriber, handler) }

    override val consentRequestRequiredEvent: Event<Unit> = requestRequiredEmitter.event

    override val advertisingConsent: AdvertisingConsent? = dependencies.advertising

    /**
     * Volatile so an override set on one thread is seen by region checks on others; while non-null
     * it replaces the device's country code.
     */
    @Volatile
    override var regionOverride: String? = null

    init {
        // When the store holds no status yet, the value of the legacy source is migrated into it.
        store.load { dependencies.legacySource.read() }
        // readStatus may already have written not applicable here: outside a regulated region, a
        // migrated unknown status is reported to analytics as not applicable.
        if (analytics != null && readStatus() != UNKNOWN) {
            analytics.sendUserDataConsent(readStatus())
        }
    }

    /**
     * Persists a consent change, notifies the subscribers and emits the analytics events. Must
     * be called with [changeLock] held.
     */
    private fun change(newStatus: Int): PlayerConsentChange {
        // Computed before store.save, so it reflects the previous status: in a regulated region
        // with a stored not-applicable status, granting still returns requestRequired = true.
        val consentRequired = isConsentRequestRequired
        if (consentRequired) {
            PlayerConsentLog.i("Consent is required.")
            requestRequiredEmitter.emit(Unit)
        }
        // Also checks the status before saving, so it reports a change away from not applicable.
        if (store.rawStatus == NOT_APPLICABLE) {
            PlayerConsentLog.i("Consent was changed but the player is not applicable.")
            analytics?.sendNotApplicableConsentChanged()
        }
        store.save(newStatus)
        analytics?.sendUserDataConsent(newStatus)
        val status = DataCollectionConsentStatus.of(newStatus)
        // Handlers run while the caller still holds changeLock.
        statusSubscribers.forEach { subscriber, handler -> handler(subscriber, status) }
        return PlayerConsentChange(
            requestRequired = consentRequired,
            statusChanged = true,
            status = newStatus
        )
    }

    private fun complete(
        completion: (PlayerConsentSettledResult) -> Unit,
        result: PlayerConsentSettledResult
    ) {
        // A throwing completion is only logged, so it never propagates into the caller or the
        // advertising settle callback.
        try {
            completion(result)
        } catch (exception: Exception) {
            PlayerConsentLog.e("A settle completion threw.", exception)
        }
    }

    private fun readStatus(): Int {
        val status = store.rawStatus
        // The read can write: saveIfEqual replaces only a still-unknown status, so a grant or
        // denial stored in between is kept and returned.
        return if (status == UNKNOWN && !isUserInRegulatedRegion) {
            // Outside a regulated region an unknown status is stored as not applicable.
            store.saveIfEqual(UNKNOWN, NOT_APPLICABLE)
        } else {
            status
        }
    }

    private fun replayStatus(subscriber: Any, handler: (Any, DataCollectionConsentStatus) -> Unit) {
        // An unknown status is not replayed.
        if (readStatus() != UNKNOWN) {
            handler(subscriber, DataCollectionConsentStatus.of(readStatus()))
        }
    }

    override fun consentToDataCollection() {
        consentToDataCollectionForBinding()
    }

    override fun consentToDataCollectionForBinding(): PlayerConsentChange {
        synchronized(changeLock) {
            val currentStatus = store.rawStatus
            // A repeat grant skips change, so no save, analytics or subscriber call happens and
            // statusChanged is false.
            return if (currentStatus == GRANTED) {
                PlayerConsentLog.i("User had already granted consent to data collection.")
                PlayerConsentChange(
                    requestRequired = false,
                    statusChanged = false,
                    status = GRANTED
                )
            } else {
                val change = change(GRANTED)
                PlayerConsentLog.i("User granted consent to data collection.")
                change
            }
        }
    }

    override fun forbidDataCollection() {
        forbidDataCollectionForBinding()
    }

    override fun forbidDataCollectionForBinding(): PlayerConsentChange {
        synchronized(changeLock) {
            val currentStatus = store.rawStatus
            // Same as the grant path: a repeat denial leaves storage, analytics and subscribers
            // untouched.
            return if (currentStatus == DENIED) {
                PlayerConsentLog.i("User had already forbidden data collection.")
                PlayerConsentChange(
                    requestRequired = false,
                    statusChanged = false,
                    status = DENIED
                )
            } else {
                val change = change(DENIED)
                PlayerConsentLog.i("User forbade data collection.")
                change
            }
        }
    }

    override val consentStatus: DataCollectionConsentStatus
        get() = DataCollectionConsentStatus.of(readStatus())

    override val consentStatusRawValue: Int
        get() = readStatus()

    override val isConsentRequestRequired: Boolean
        get() {
            if (!isUserInRegulatedRegion) return false
            val status = readStatus()
            // Inside a regulated region a not-applicable status counts as no answer yet, so a
            // request is required.
            return status == UNKNOWN || status == NOT_APPLICABLE
        }

    override val isUserInRegulatedRegion: Boolean
        get() {
            val code = regionOverride ?: dependencies.deviceInfo.region.countryCode
            return RegulatedCountries.codes.contains(code)
        }

    override fun resolveAdvertisingConsent(completion: (PlayerConsentSettledResult) -> Unit) {
        val advertising = dependencies.advertising
        if (advertising == null) {
            // Without an advertising dependency the completion runs at once, on the calling
            // thread, with an empty snapshot.
            complete(completion, PlayerConsentSettledResult(AdvertisingConsentSnapshot.EMPTY))
            return
        }
        advertising.settle { snapshot ->
            complete(completion, PlayerConsentSettledResult(snapshot))
        }
    }

    /** Releases the advertising consent, if there is one. */
    fun dispose() {
        dependencies.advertising?.dispose()
    }

    private companion object {
        /**
         * Raw integer values of the enum, compared against the stored status.
         */
        val UNKNOWN = DataCollectionConsentStatus.UNKNOWN.value
        val GRANTED = DataCollectionConsentStatus.GRANTED.value
        val DENIED = DataCollectionConsentStatus.DENIED.value
        val NOT_APPLICABLE = DataCollectionConsentStatus.NOT_APPLICABLE.value
    }
}
