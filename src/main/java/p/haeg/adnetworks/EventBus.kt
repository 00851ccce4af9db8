/*
 * Delivers payloads to callbacks registered per AdEvent2 key, running each callback in its own
 * coroutine of the supplied scope. Publishing snapshots the key's callback set under the shared
 * lock, starts one async job per callback, records those jobs in jobsByEvent until they finish,
 * and then waits for all of them before running the publisher's completion callback. awaitEvents
 * reads that job registry to wait for deliveries still in flight, while clearAll drops every
 * callback and cancels every tracked job.
 */
package p.haeg.adnetworks

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class EventBus(
    private val scope: CoroutineScope
) {
    /**
     * Serializes subscribe, unsubscribe and the snapshot-and-register step of publishing, so
     * awaitEvents sees a delivery either fully registered or not at all.
     */
    private val lock = ReentrantLock()

    /**
     * Callback sets come from ConcurrentHashMap.newKeySet, so subscribing the same lambda instance
     * twice keeps one entry and it runs once per publish.
     */
    private val subscribers =
        ConcurrentHashMap<AdEvent2, MutableSet<(Any?) -> Unit>>()

    /**
     * Holds only deliveries that are still running, because each job removes itself from its list
     * when it completes.
     */
    private val jobsByEvent =
        ConcurrentHashMap<AdEvent2, MutableList<Job>>()

    fun clearAll() {
        runSafely {
            lock.withLock {
                removeAllSubscribers()
                cancelAllJobs()
            }
        }
    }

    fun <T> unsubscribe(event: AdEvent2, callback: ((T) -> Unit)?) {
        // A null callback is ignored; removal matches by equality, so only the same lambda
        // instance that was subscribed is removed.
        if (callback == null) return
        lock.withLock {
            @Suppress("UNCHECKED_CAST")
            val eventSubscribers = subscribers[event] as MutableCollection<Any?>?
            eventSubscribers?.remove(callback)
        }
    }

    fun <T> subscribe(event: AdEvent2, callback: (T) -> Unit) {
        lock.withLock {
            // Subscribers are stored with an erased parameter type
            @Suppress("UNCHECKED_CAST")
            val function = runSafely { callback as (Any?) -> Unit }
            if (function != null) {
                subscribers
                    .getOrPut(event) { ConcurrentHashMap.newKeySet() }
                    .add(function)
            }
        }
    }

    fun unsubscribeData(data: EventEntry<*>?) {
        if (data != null) {
            unsubscribe(data.event, data.callback)
            data.release()
        }
    }

    fun removeAllSubscribers() {
        subscribers.values.forEach { it.clear() }
        subscribers.clear()
    }

    fun unsubscribeAllData(data: List<EventEntry<*>>) {
        data.forEach {
            unsubscribe(it.event, it.callback)
            it.release()
        }
    }

    fun subscribeData(data: EventEntry<*>?) {
        if (data != null && data.callback != null) {
            subscribe(data.event, data.callback)
        }
    }

    fun publish(event: AdEvent2, data: Any?) {
        publishWithCallback(event, data) {}
    }

    fun publishWithCallback(
        event: AdEvent2,
        data: Any?,
        callback: () -> Unit
    ) {
        // Returns at once and delivers later in scope; if the scope is already cancelled, nothing
        // is delivered and the completion callback never runs.
        scope.launch {
            ensureActive()
            publishAndAwait(this@launch, event, data, callback)
        }
    }

    private suspend fun publishAndAwait(
        scope: CoroutineScope,
        event: AdEvent2,
        data: Any?,
        callback: () -> Unit
    ) {
        val jobs = LinkedList<Deferred<Unit>>()
        lock.withLock {
            val subscribers = this.subscribers[event]
            // With no callbacks registered, the completion callback still runs unless the
            // coroutine was cancelled; returning here still releases the lock because withLock is
            // inline.
            if (subscribers.isNullOrEmpty()) {
                scope.ensureActive()
                callback()
                return
            }
            // Iterates a copy, so callbacks added or removed concurrently don't affect this
            // delivery; for example, two callbacks give two Deferred jobs, and the completion
            // callback waits for both.
            for (subscriber in subscribers.toMutableSet()) {
                launchSubscriber(scope, subscriber, data, jobs)
            }
            // Registered while the lock is still held, so awaitEvents never sees this delivery
            // with only some of its jobs listed.
            trackJobs(event, jobs)
        }
        scope.ensureActive()
        if (jobs.isEmpty())
            callback()
        else {
            // Subscriber exceptions are caught inside invokeSafely, so awaitAll normally returns;
            // a cancellation still propagates and skips the completion callback.
            jobs.awaitAll()
            scope.ensureActive()
            callback()
        }
    }

    private fun launchSubscriber(
        scope: CoroutineScope,
        subscriber: (Any?) -> Unit,
        data: Any?,
        tasks: MutableList<Deferred<Unit>>
    ) {
        try {
            tasks +=
                scope.async {
                    ensureActive()
                    invokeSafely(subscriber, data)
                }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the publishing coroutine can stop; any other failure to
            // start the job is only logged.
            if (e is CancellationException) throw e
            logException(e)
        }
    }

    private fun trackJobs(
        event: AdEvent2,
        tasks: List<Deferred<Unit>>
    ) {
        val registry =
            jobsByEvent.getOrPut(event) {
                // A synchronized list, because completion handlers remove jobs from it on other
                // threads.
                Collections.synchronizedList(LinkedList())
            }

        tasks.forEach { job ->
            registry += job
            // If the job has already finished, the handler runs right away, so finished jobs never
            // stay in the list.
            job.invokeOnCompletion {
                registry.remove(job)
            }
        }
    }

    private fun invokeSafely(
        eventFunc: (Any?) -> Unit,
        data: Any?
    ) {
        try {
            eventFunc(data)
        } catch (e: Throwable) {
            // Rethrowing cancellation keeps the async job cancellable; any other exception from
            // one subscriber is logged and does not stop the others or the publish.
            if (e is CancellationException) throw e
            logException(e)
        }
    }

    fun awaitEvents(
        events: Array<AdEvent2>,
        callback: () -> Unit
    ) {
        // An empty array runs the callback synchronously on the caller's thread instead of in
        // scope.
        if (events.isEmpty()) {
            callback()
            return
        }
        scope.launch {
            ensureActive()
            // Only jobs registered at this moment are waited for; deliveries published afterwards
            // are not included.
            val allJobs = lock.withLock {
                LinkedList<Job>().also { jobs ->
                    events.forEach { event ->
                        jobsByEvent[event]?.let { jobs.addAll(it) }
                    }
                }
            }
            ensureActive()
            if (allJobs.isEmpty()) {
                callback()
            } else {
                // joinAll does not rethrow the jobs' failures, so cancelled or failed deliveries
                // still let the callback run.
                allJobs.joinAll()
                callback()
            }
        }
    }

    fun removeSubscribers(event: AdEvent2) {
        lock.withLock {
            // Empties the set but keeps the key, so later subscribe calls reuse the same set.
            subscribers[event]?.clear()
        }
    }

    fun cancelAllJobs() {
        jobsByEvent.values.forEach { jobs ->
            val snapshot = synchronized(jobs) { jobs.toList() }
            snapshot.forEach { it.cancel() }
            jobs.clear()
        }
        jobsByEvent.clear()
    }

    fun subscribeAllData(data: List<EventEntry<*>>) {
        data.forEach {
            // Entries without a callback are skipped, as in subscribeData.
            if (it.callback != null) {
                subscribe(it.event, it.callback)
            }
        }
    }
}
