package com.beltatia.platform_unity.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.AccountRecovery
import com.beltatia.platform.api.accountrecovery.AutoAssociationError
import com.beltatia.platform.services.accountrecovery.ProviderBindingAssociation
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.GooglePlayGamesAutoAssociationBinding

/**
 * Delivers Google Play Games auto-association completions to subscribers and reaches the bound
 * service through [attach].
 *
 * Every completion reaches every subscriber present, in the order received. When a completion
 * arrives with no subscriber registered, its outcome is held and delivered to the next subscriber
 * to arrive. A completion with subscribers present is never held.
 *
 * Subscribers run on whatever thread the completion is raised on.
 */
internal open class GooglePlayGamesAutoAssociationCallback {

  /**
   * Guards [handlers] and [held]. A completion decides whether to hold its outcome against the
   * very snapshot it notifies, and [subscribe] registers and takes the held outcome under the same
   * lock, so a completion is either heard by the subscribers it saw or held for them, never both.
   */
  private val lock = Any()

  /**
   * Insertion order sets notification order; subscribing again under the same key replaces its
   * handler and keeps its place.
   */
  private val handlers = LinkedHashMap<Any, (Any, Outcome<Unit, AutoAssociationError>) -> Unit>()
  private var held: Outcome<Unit, AutoAssociationError>? = null
  /**
   * Volatile so a binding set by attach on one thread is seen by readers on another.
   */
  @Volatile private var binding: GooglePlayGamesAutoAssociationBinding? = null

  open fun subscribe(subscriber: Any, handler: (Any, Outcome<Unit, AutoAssociationError>) -> Unit) {
    val replay = synchronized(lock) {
      handlers[subscriber] = handler
      held.also { held = null }
    }
    if (replay != null) {
      // The replay runs outside the lock, keeping the handler's own work out of it.
      handler(subscriber, replay)
    }
  }

  open fun unsubscribe(subscriber: Any) {
    synchronized(lock) { handlers.remove(subscriber) }
  }

  /** Whether the bound service has an attempt in flight; false when none is bound. */
  open val inFlight: Boolean
    get() = binding?.inFlight == true

  /** Reads the associations from the bound service, or null when no service is bound. */
  open fun readAssociatedProviders(): List<ProviderBindingAssociation>? =
    binding?.readAssociatedProviders()

  /** Stops the bound service's attempt unless it has already started; false when no service is
   * bound. */
  open fun stopUnlessStarted(): Boolean = binding?.stopUnlessStarted() == true

  /**
   * Binds [service] when it supports Google Play Games auto-association; otherwise clears the
   * binding.
   */
  fun attach(service: AccountRecovery?) {
    // A null or non-binding service clears the binding, after which inFlight and stopUnlessStarted
    // report false.
    binding = service as? GooglePlayGamesAutoAssociationBinding
  }

  /** Notifies every current subscriber of [outcome]; when there are none, holds it for the next
   * subscriber. The handlers are read under the same lock as the hold, so a subscriber landing
   * during the notify pass is never mistaken for a held delivery.
   */
  fun complete(outcome: Outcome<Unit, AutoAssociationError>) {
    val subscribers = synchronized(lock) {
      if (handlers.isEmpty()) {
        // Only one outcome is held: a later completion with no subscribers overwrites it, and only
        // the latest is replayed.
        held = outcome
      }
      // A copy, so handlers may unsubscribe during the loop and none runs under the lock.
      handlers.toList()
    }
    for ((key, handler) in subscribers) {
      handler(key, outcome)
    }
  }
}
