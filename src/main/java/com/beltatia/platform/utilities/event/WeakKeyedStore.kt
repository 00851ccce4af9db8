package com.beltatia.platform.utilities.event

import java.lang.ref.WeakReference

/**
 * A thread-safe subscription store that identifies subscribers by reference (`===`)
 * and holds each subscriber via a weak reference, so handler registrations act as
 * weak references to their owners: once an owner is garbage collected, its
 * subscription doesn't keep it alive and simply stops being delivered to.
 *
 * Dead entries are eliminated whenever the store is mutated or emitted from.
 *
 * Used as the backing store behind [EventEmitter] and [ReplayingEventEmitter].
 */
internal class WeakKeyedStore<Value> {
  class Entry<V>(val key: WeakReference<Any>, val value: V)

  private val entries = ArrayList<Entry<Value>>()

  /** Number of live (not yet collected) entries. */
  val count: Int
    /**
     * Live keys are counted without pruning, so the result can drop between calls as owners are
     * collected.
     */
    @Synchronized get() = entries.count { it.key.get() != null }

  /** Replaces any entry for the same live instance, then appends a weak-keyed entry. */
  @Synchronized
  fun set(key: Any, value: Value) {
    // Keys are matched by identity, not equals, so equal but distinct subscribers keep separate
    // entries. Dead entries are pruned in the same pass.
    entries.removeAll {
      val k = it.key.get()
      k == null || k === key
    }
    // Re-subscribing moves the entry to the end of the dispatch order.
    entries += Entry(WeakReference(key), value)
  }

  /** Removes the entry for this (identical) live instance, if any. */
  @Synchronized
  fun remove(key: Any) {
    entries.removeAll {
      val k = it.key.get()
      k == null || k === key
    }
  }

  /** Removes every entry. */
  @Synchronized
  fun clear() {
    entries.clear()
  }

  /**
   * Runs [body] for every live entry in insertion order. The body executes OUTSIDE the
   * store's lock, over a snapshot taken atomically, so a reentrant subscribe/dispose
   * from a handler does not deadlock or mutate the set mid-iteration; mutations made
   * during dispatch apply to the live store and are visible to later dispatches.
   */
  fun forEach(body: (subscriber: Any, value: Value) -> Unit) {
    val snapshot = synchronized(this) {
      entries.removeAll { it.key.get() == null }
      // Keys are read again here because one may be collected after the prune. The snapshot's
      // strong references keep subscribers alive until dispatch ends.
      entries.mapNotNull { entry -> entry.key.get()?.let { it to entry.value } }
    }
    snapshot.forEach { (subscriber, value) -> body(subscriber, value) }
  }
}
