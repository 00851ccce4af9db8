/*
 * Bridges LevelPlay impression callbacks into coroutine flows. register adds a listener to
 * LevelPlay and records the outcome in a state flow. Each successful impression is then copied
 * field by field into an IlrdRequest.LevelPlayImpression proto. That proto is emitted as an
 * impression payload event on the shared flow from a coroutine launched in the given scope.
 * Consumers watch state to learn whether registration worked and collect events for the
 * impressions.
 */
package com.moloco.sdk.internal.ilrd.provider

import android.content.Context
import com.moloco.sdk.IlrdRequest
import com.moloco.sdk.internal.ilrd.ImpressionSource
import com.moloco.sdk.internal.ilrd.ProviderState
import com.moloco.sdk.internal.ilrd.model.MediationProvider
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Internal impression data provider listener for LevelPlay mediation adapter. */
internal class LevelPlayImpressionProvider(
    context: Context,
    val scope: CoroutineScope,
) : ImpressionSource {

    override val source: MediationProvider = MediationProvider.LEVELPLAY

    /**
     * State starts as Idle and is changed only by register. It becomes Error, carrying the
     * exception's string, when adding the listener throws, and Ready otherwise.
     */
    private val mutableState = MutableStateFlow<ProviderState>(ProviderState.Idle)

    override val state: StateFlow<ProviderState> by lazy { mutableState.asStateFlow() }

    /**
     * With no replay or extra buffer, emit suspends until every current subscriber takes the
     * event, and an event emitted with no subscribers is lost.
     */
    private val mutableEvents = MutableSharedFlow<ImpressionSource.Event>()

    override val events: SharedFlow<ImpressionSource.Event> by lazy { mutableEvents.asSharedFlow() }

    /**
     * Registers the listener.
     *
     * @return a successful result if the listener is registered.
     */
    @Synchronized
    override fun register(): Result<Unit> {
        // @Synchronized serializes concurrent calls. Each call adds a new ImpressionListener, and
        // a thrown exception is kept in the returned Result instead of propagating.
        val res = runCatching { LevelPlay.addImpressionDataListener(ImpressionListener(this)) }
        res.exceptionOrNull()?.also { ex ->
            mutableState.value = ProviderState.Error(ex.toString())
        }
        if (res.isSuccess) {
            mutableState.value = ProviderState.Ready
        }
        return res
    }

    class ImpressionListener(
        private val provider: LevelPlayImpressionProvider,
    ) : LevelPlayImpressionDataListener {

        /**
         * This method is called when an impression is success.
         *
         * @param impressionData The impression data for the impression when call is success.
         */
        override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
            // Impressions that arrive after the scope is cancelled are dropped before any work is
            // done.
            if (!provider.scope.isActive) return
            val levelplayImpression = IlrdRequest.LevelPlayImpression.newBuilder()
            // Each getter is wrapped separately, so a field that is null or throws leaves only
            // that proto field unset while the rest are still copied. For example, a null country
            // leaves countryCode at its proto default.
            runCatching { impressionData.auctionId?.let { levelplayImpression.auctionId = it } }
            runCatching { impressionData.adFormat?.let { levelplayImpression.adFormat = it } }
            runCatching { impressionData.adNetwork?.let { levelplayImpression.networkName = it } }
            runCatching { impressionData.instanceName?.let { levelplayImpression.instanceName = it } }
            runCatching { impressionData.instanceId?.let { levelplayImpression.instanceId = it } }
            runCatching { impressionData.country?.let { levelplayImpression.countryCode = it } }
            runCatching { impressionData.placement?.let { levelplayImpression.placement = it } }
            runCatching { impressionData.revenue?.let { levelplayImpression.revenue = it } }
            runCatching { impressionData.precision?.let { levelplayImpression.precision = it } }
            runCatching { impressionData.ab?.let { levelplayImpression.ab = it } }
            runCatching { impressionData.segmentName?.let { levelplayImpression.segmentName = it } }
            runCatching { impressionData.encryptedCPM?.let { levelplayImpression.encryptedCpm = it } }
            runCatching { impressionData.creativeId?.let { levelplayImpression.creativeId = it } }
            val impression = levelplayImpression.build()
            val payload = ImpressionSource.Event.ImpressionPayload(impression)
            // Emitting in a launched coroutine keeps the LevelPlay callback from blocking while
            // emit waits for subscribers.
            provider.scope.launch { provider.mutableEvents.emit(payload) }
        }
    }
}
