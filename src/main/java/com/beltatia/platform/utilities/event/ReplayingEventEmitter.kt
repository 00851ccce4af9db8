/*
 * Buffers payloads until someone listens, then fans them out. emit and replay each build a
 * delivery closure under lock and append it to the deliveries queue, then call drain outside the
 * lock. drain lets only one caller run closures at a time, in queue order, so payloads reach
 * handlers in emission order even when a handler emits again. held, deliveries and delivering are
 * shared state guarded by lock, while subscribers live in the WeakKeyedStore.
 */
package com.beltatia.platform.utilities.event

import com.beltatia.platform.api.Event
import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform.utilities.logging.PlatformLogLevel

/**
 * Delivers [emit]ted payloads to weakly-held subscribers of [event], with a bounded *replay queue*:
 * payloads emitted while no subscriber is alive are held; when a subscriber later registers, the held
 * payloads are replayed into it first, and thereafter subscribers receive live payloads.
 * The held buffer is capped at [heldLimit] with FIFO eviction. The default limit is unbounded.
 */
class ReplayingEventEmitter<Payload>(private val heldLimit: Int = Int.MAX_VALUE) {
    /**
     * Handlers are never called while this lock is held, because delivery closures run in drain,
     * after the synchronized blocks have returned.
     */
    private val lock = Any()
    private val store = WeakKeyedStore<Function2<Any, Payload, Unit>>()

    // Payloads emitted while no subscriber was alive, in arrival order; replayed to (and cleared for) the next subscriber.
    private val held = ArrayDeque<Payload>()

    // Pending deliveries, run in FIFO order by [drain]. A subscriber that emits during delivery only enqueues here;
    // the call that is already draining runs it after the current delivery returns.
    private val deliveries = ArrayDeque<() -> Unit>()

    // True while deliveries is being drained; cleared when the queue empties or a delivery throws.
    private var delivering = false

    /** The subscriber surface; a newly registered subscriber first receives any held payloads. */
    val event: Event<Payload> = Event(store, { subscriber, handler -> replay(subscriber, handler) })

    /** Delivers each of [payloads] to every one of [targets], isolating each handler so one that throws doesn't block the rest from receiving it. */
    private fun deliver(payloads: List<Payload>, targets: List<Pair<Any, Function2<Any, Payload, Unit>>>) {
        payloads.forEach { payload ->
                targets.forEach { (subscriber, handler) ->
                    try {
                        handler(subscriber, payload)
                    } catch (e: Exception) {
                        PlatformLog.log(
                            PlatformLogLevel.WARN,
                            "Platform",
                            "A subscriber failed to handle a payload; delivering the rest.",
                            e,
                        )
                    }
                }
            }
    }

    // Drains the deliveries queue in FIFO order.
    // Handlers may reenter (by emitting during dispatch); any re-entrant delivery is enqueued and executed only after the current dispatch returns.
    // Returns at once if another call is already draining.
    private fun drain() {
        // Checking and setting the flag together under lock makes exactly one caller the drainer.
        // A caller that returns here leaves its queued delivery to that drainer.
        synchronized(lock) { if (delivering) { return } else { delivering = true } }
        try {
            while (true) {
                // Popping and clearing delivering happen in one locked step. An emit racing with
                // the loop's end therefore either has its delivery popped here or finds delivering
                // false and drains it itself.
                val nextDelivery = synchronized(lock) {
                    (if (deliveries.isEmpty()) null else deliveries.removeFirst()).also { if (it == null) delivering = false }
                } ?: return
                nextDelivery()
            }
        } catch (e: Throwable) {
            synchronized(lock) { delivering = false }
            throw e
        }
    }

    /** Snapshot of the live subscribers (a handler may subscribe/unsubscribe during delivery; we iterate a copy). */
    private fun liveSubscribers(): List<Pair<Any, Function2<Any, Payload, Unit>>> =
        mutableListOf<Pair<Any, Function2<Any, Payload, Unit>>>().also { out -> store.forEach { subscriber, handler -> out += subscriber to handler  } }

    /**
     * Replays the still-held payloads, in emission order, into the just-registered [subscriber]'s [handler] and clears them.
     * If there are no held payloads we do nothing.
     */
    private fun replay(subscriber: Any, handler: Function2<Any, Payload, Unit>) {
        synchronized(lock) {
            // Returning from inside synchronized also skips the trailing drain, so nothing is
            // queued or run.
            if (held.isEmpty()) {
                return
            }
            val pendingHeld = takeHeld()
            // held only fills while no subscriber is alive, so these payloads go to this one
            // subscriber and are cleared. The next subscriber does not get them again.
            deliveries.addLast { -> deliver(pendingHeld, listOf(subscriber to handler)) }
        }.also { drain() }
    }

    /**
     * Copies held and then empties it. Callers already hold lock.
     */
    private fun takeHeld() =
        held.toList().also { held.clear() }

    /** Detaches all subscribers. */
    fun clearSubscribers() { store.clear() }

    /**
     * Emits [payload].
     *
     * With no live subscriber the payload is held, dropping the oldest held payloads beyond [heldLimit].
     * Otherwise the held payloads followed by [payload] are enqueued for the live subscribers under [lock], then drained.
     */
    fun emit(payload: Payload) {
        synchronized(lock) {
            // The snapshot is bound into the closure. A subscriber added after this point does not
            // get this payload, since held is emptied here as well.
            val liveSubscribers = liveSubscribers()
            if (liveSubscribers.isEmpty()) {
                held.addLast(payload)
                // Example: with heldLimit 2 and held [a, b], emitting c gives [a, b, c], then a is
                // dropped, leaving [b, c].
                while(held.size > heldLimit) {
                    held.removeFirst()
                }
                return
            } else {
                // Any payloads still held are delivered ahead of the new one to every live
                // subscriber. For example, with held [a], emitting b delivers a and then b.
                val pendingHeld = takeHeld()
                val pendingAndNewPayload = pendingHeld + payload
                deliveries.addLast { -> deliver(pendingAndNewPayload, liveSubscribers) }
            }
        }.also { drain() }
    }
}
