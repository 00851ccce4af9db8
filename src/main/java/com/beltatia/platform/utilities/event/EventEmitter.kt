package com.beltatia.platform.utilities.event

import com.beltatia.platform.api.Event

/**
 * Declares and emits a module-internal [Event].
 *
 * This is the *producer* half of [Event]: a module creates one for each thing it can announce
 * (e.g. `completionEmitter = EventEmitter<Int>()`), exposes `completionEmitter.event` through its
 * public API, and calls `completionEmitter.emit(score)` when the thing happens. Subscribers hold
 * the `Event`, never the emitter, so the emitting module controls who can emit while anyone can
 * observe.
 *
 * Emission order is delivery order: subscribers for an emitted payload are invoked sequentially
 * in the order they subscribed.
 *
 * Implementation note: keys are held weakly ([WeakKeyedStore]), so a subscriber that is never
 * disposed is cleaned up once its owner is garbage collected, and [emit] skips dead entries.
 */
class EventEmitter<Payload> {

  /**
   * Handlers are called with the subscriber as their first argument, which is the key the store
   * holds weakly.
   */
  private val store = WeakKeyedStore<(Any, Payload) -> Unit>()

  /**
   * The [Event] side of this emitter, to be exposed by the declaring module. Subscribing does
   * not replay previous emissions; subscribers receive only payloads emitted after they join.
   *
   * @see ReplayingEventEmitter for events that need to replay to late subscribers.
   */
  val event: Event<Payload> = Event(store)

  /**
   * Broadcasts [payload] to every live subscriber, in the order they subscribed. Subscribers
   * registered during this dispatch receive subsequent payloads but not this one; subscribers
   * that disposed or whose owner was collected are skipped.
   */
  fun emit(payload: Payload) {
    // The store iterates a snapshot outside its lock, so handlers may subscribe or dispose without
    // deadlock. A handler that throws stops delivery to the subscribers after it.
    store.forEach { subscriber, handler ->
      handler.invoke(subscriber, payload)
    }
  }
}
