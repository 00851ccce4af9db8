package io.adn.sdk.internal.data.repository

import coil.memory.RealWeakMemoryCache
import io.adn.sdk.internal.common.utils.DateKt.utcDateFormat
import io.adn.sdk.internal.common.utils.DateKt.utcNow
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.mapper.PublisherSignalsEventBodyBuilder
import io.adn.sdk.internal.di.modules.publisherSignalsPayloadParser
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEvent
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEventFactory
import io.adn.sdk.internal.domain.model.analytics.SessionContext
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker
import io.bidmachine.l
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tracker for publisher signals stream events.
 *
 * The flow is:
 * - SDK code submits a raw stream event JSON payload.
 * - Events submitted before [initialize] are queued and replayed once it is called.
 * - If consent is denied, queued tracked events are cleared and nothing is processed.
 * - If consent is granted, the raw stream event is parsed on a background coroutine,
 *   merged with the stored signals context, and wrapped with shared session context.
 * - The stream event is handed to the dispatcher, which builds the request bodies
 *   and sends them to the remote data source.
 */
internal class PublisherSignalsTrackerImpl(
    remoteDataSource: RemoteDataSource,
    eventBodyBuilder: PublisherSignalsEventBodyBuilder,
    private val privacyDataSource: PrivacyDataSource,
    private val eventFactory: PublisherSignalsEventFactory,
    private val diagnosticReporter: DiagnosticReporter,
    private val pendingQueue: RealWeakMemoryCache,
) : PublisherSignalsTracker {

    private val payloadParser = publisherSignalsPayloadParser
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later submits still run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val isInitialized = AtomicBoolean(false)

    /**
     * Empty batches send nothing; otherwise each task becomes one body and all go in a single
     * call.
     */
    private val dispatcher = l(scope) { tasks ->
        if (tasks.isNotEmpty()) {
            val bodies = tasks.map { eventBodyBuilder.build(it) }
            remoteDataSource.sendStreamEvents(bodies)
        }
    }

    override fun initialize() {
        // Only the first call drains the queue; later or concurrent calls return at once.
        if (!isInitialized.compareAndSet(false, true)) return
        // Drain the queue atomically, then replay pending events
        val pending: List<String>
        synchronized(pendingQueue) {
            pending = (pendingQueue.cache as ArrayDeque<String>).toList()
            (pendingQueue.cache as ArrayDeque<String>).clear()
        }
        // Replay runs after the flag is set, so queued events pass the consent check and parsing
        // like live ones.
        pending.forEach(::submit)
    }

    override fun submit(eventJson: String) {
        // Before initialize, events are held without any consent check.
        synchronized(pendingQueue) {
            if (!isInitialized.get()) {
                pendingQueue.enqueue(eventJson)
                return
            }
        }
        val cachedPrivacy = privacyDataSource.cached
        // Without consent, or with doNotSell, this event is dropped, not queued, and events
        // already held by the dispatcher are cleared.
        if (!cachedPrivacy.hasUserConsent || cachedPrivacy.doNotSell) {
            val eventsQueue = dispatcher.trackEventInfoHolders as MutableList<*>
            synchronized(eventsQueue) {
                eventsQueue.clear()
            }
            return
        }
        // Launches on IO may run in parallel, so events can reach the dispatcher out of submit
        // order.
        scope.launch {
            val payload = payloadParser
                .parse(eventJson)
                .getOrElse { error ->
                    diagnosticReporter.reportFailure(
                        DiagnosticEventBuilder.AdRequest(DiagnosticEventType.PublisherSignalsStream),
                        AdJsonParseException(
                            error.message,
                            eventJson,
                            AdError.PublisherSignalsParseError,
                        ),
                    )
                    // A payload that fails to parse is reported and dropped.
                    return@launch
                }
            // Lazily parse and cache the stored signals context
            val publisherSignalsRepository = eventFactory.publisherSignalsRepository
            var signalsContextJson = publisherSignalsRepository.cachedSignalsContextJson
            // A missing or unparseable stored context leaves the cache null, so it is retried on
            // the next event.
            if (signalsContextJson == null) {
                val signalsContext = publisherSignalsRepository.dataSource.signalsContext
                if (signalsContext != null) {
                    signalsContextJson = publisherSignalsPayloadParser.parse(signalsContext).getOrNull()
                    publisherSignalsRepository.cachedSignalsContextJson = signalsContextJson
                }
            }
            val mergedPayload = if (signalsContextJson != null) {
                // On key collisions the event payload wins: {"a":1,"b":2} merged with {"b":3}
                // gives {"a":1,"b":3}.
                JsonObject(signalsContextJson + payload)
            } else {
                payload
            }
            // Stamped after parsing, so a queued event gets its replay time, not its submit time.
            val createdAt = utcNow()
            val sdkSessionRepository = eventFactory.sdkSessionRepository
            val sessionContext = SessionContext(
                sdkSessionRepository.sessionId,
                sdkSessionRepository.cache.sessionCount,
                utcDateFormat.format(Date(sdkSessionRepository.sessionStartDate)),
            )
            dispatcher.submit(
                PublisherSignalsEvent(
                    payload = mergedPayload,
                    createdAt = createdAt,
                    sessionContext = sessionContext,
                ),
            )
        }
    }
}
