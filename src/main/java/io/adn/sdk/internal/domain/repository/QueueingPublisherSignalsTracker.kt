/*
 * Passes each submitted event JSON string straight to the queue's enqueue; initialize does no
 * setup.
 */
package io.adn.sdk.internal.domain.repository

import coil.memory.RealWeakMemoryCache

internal class QueueingPublisherSignalsTracker(val queue: RealWeakMemoryCache) :
  PublisherSignalsTracker {

  override fun initialize() {
    // no-op
  }

  override fun submit(eventJson: String) {
    queue.enqueue(eventJson)
  }
}
