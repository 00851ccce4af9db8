/*
 * Runs one batch of value providers on a coroutine and answers each enrichment request once that
 * batch is done. The first startEnrichment call launches the job. Requests that arrive while it
 * runs are queued, and the job's completion handler drains the queue. After completion the
 * cancelled flag stays set, so every later request is answered at once from enrichedData.
 */
package p.haeg.adnetworks

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class EnrichmentManager(private val dispatcher: CoroutineDispatcher) {

    /**
     * Changed only under the lock on this, together with the cancelled check, so a request can't
     * be queued after the completion handler has already drained the list.
     */
    private val pendingCallbacks = CopyOnWriteArrayList<EnrichmentCallbackData>()
    private val enrichedData = ConcurrentHashMap<EnrichmentField, Any>()
    /**
     * Set by the first call and never cleared, so only that call's enrichments are run;
     * enrichments passed by later calls are ignored.
     */
    private val started = AtomicBoolean(false)
    private val cancelled = AtomicBoolean(false)

    @Volatile
    private var job: Job? = null

    fun enrich(
        param: AdRequestParams,
        callback: DataEnricherCallback,
        vararg enrichments: Pair<EnrichmentField, () -> Any?>
    ) {
        val keys = enrichments.map { it.first }
        val list = enrichments.map { (key, provider) ->
            Enrichment(key, provider)
        }
        startEnrichment(param, callback, keys, list)
    }

    fun startEnrichment(
        param: AdRequestParams,
        callback: DataEnricherCallback,
        keys: List<EnrichmentField>,
        enrichments: List<Enrichment>
    ) {
        val data = EnrichmentCallbackData(param, callback, keys)

        val shouldDeliverImmediately: Boolean
        val shouldLaunchNew: Boolean
        synchronized(this) {
            if (cancelled.get()) {
                shouldDeliverImmediately = true
                shouldLaunchNew = false
            } else {
                pendingCallbacks.add(data)
                shouldLaunchNew = !started.getAndSet(true)
                if (shouldLaunchNew) {
                    job = launchEnrichment(enrichments)
                }
                shouldDeliverImmediately = false
            }
        }

        when {
            // Delivery runs outside the lock so callbacks don't hold up other callers.
            shouldDeliverImmediately -> deliverCallback(data)
            shouldLaunchNew -> {
                // Once enrichment finishes, deliver every callback that was waiting for it.
                job?.invokeOnCompletion {
                    val remaining: List<EnrichmentCallbackData>
                    synchronized(this) {
                        // Set however the job ended, whether normally, by failure or by
                        // cancellation, so later requests go straight to delivery.
                        cancelled.set(true)
                        remaining = pendingCallbacks.toList()
                        pendingCallbacks.clear()
                        job = null
                    }
                    remaining.forEach { pending -> deliverCallback(pending) }
                }
            }
        }
    }

    fun launchEnrichment(enrichments: List<Enrichment>) : Job {
       return AppCoroutineScope.dispatcher.scope().launch(dispatcher) {
            enrichments.forEach {
                try {
                    // Null results are skipped because ConcurrentHashMap rejects nulls. A failing
                    // provider is logged and the loop continues, but a cancellation is rethrown
                    // and stops the remaining providers.
                    it.provider()?.let { value -> enrichedData[it.field] = value }
                } catch (e: Exception) {
                    if (e is CancellationException) {
                        throw e
                    }
                    ErrorLogger.logError(e)
                }
            }

        }
    }

    private fun deliverCallback(enrichmentCallbackData: EnrichmentCallbackData) {
        DataWriter.write(enrichmentCallbackData.param, enrichmentCallbackData.keys, enrichedData)
        enrichmentCallbackData.callback.onEnriched(enrichmentCallbackData.param)
    }
}
