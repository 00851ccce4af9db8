/*
 * Routes analytics events from callers to a registry of listeners, with the engine itself
 * registered as one of them, and keeps the reserved header identifiers in step with the player's
 * account id. Construction only copies collaborators. initialize, which succeeds only once,
 * registers the engine and option listeners, writes the reserved identifiers, subscribes to player
 * updates, activates the configured blocklist and hooks up session telemetry. sendEvent checks the
 * volatile blocklist, then fans out to a registry snapshot, isolating listener exceptions. dispose
 * drops the subscriptions, flushes queued events and disposes the engine.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.analytics.AnalyticsEventBlocklist
import com.beltatia.platform.api.analytics.AnalyticsEventListener
import com.beltatia.platform.api.analytics.AnalyticsOptions
import com.beltatia.platform.api.identification.Identification

/**
 * Analytics service: fans events out to the engine and the registered listeners.
 *
 * @property registry the owner of the registered listeners.
 * @property optionLoggers the construction-time listeners from [AnalyticsOptions.listeners],
 *   attached at `initialize`.
 * @property configuredBlocklist the construction-configured blocklist
 *   ([AnalyticsOptions.blocklist]); activated at `initialize`.
 * @property emptyParameters the shared empty map used in place of null parameters.
 */
class AnalyticsImpl(
  dependencies: AnalyticsDependencies,
  options: AnalyticsOptions = AnalyticsOptions(),
) : AnalyticsInternal {

  private val engine: AnalyticsEngine = dependencies.engine
  private val failureReporter: AnalyticsFailureReporting = dependencies.failureReporter
  private val sessionCloseSource: AnalyticsSessionCloseSource? = dependencies.sessionCloseSource
  private val identification: Identification = dependencies.identification
  private val sessionTelemetry: AnalyticsSessionTelemetry = dependencies.sessionTelemetry
  private val registry = AnalyticsListenerRegistry()
  private val optionLoggers: List<AnalyticsEventListener> = options.listeners
  private val configuredBlocklist: AnalyticsEventBlocklist? = options.blocklist
  private val emptyParameters: Map<String, String> = emptyMap()
  /**
   * Guards initializeClaimed and the paired write of initialized and eventBlocklist.
   */
  private val stateLock = Any()

  @Volatile
  private var initialized = false
  /**
   * Only read and written under stateLock, so it needs no volatile.
   */
  private var initializeClaimed = false

  // Read in sendEvent without locking.
  @Volatile
  private var eventBlocklist: AnalyticsEventBlocklist? = null

  /**
   * Skips events on the active blocklist; otherwise delivers the event to every registered
   * listener, using an empty map when [parameters] is null.
   */
  override fun sendEvent(eventId: String, parameters: Map<String, String>?, oneTime: Boolean) {
    // Read once into a local so the null check and isBlocked use the same blocklist even if
    // applyBlocklist swaps it concurrently.
    val blocklist = eventBlocklist
    if (blocklist != null && blocklist.isBlocked(eventId)) {
      AnalyticsLog.d("Event '$eventId' is blocked by AnalyticsEventBlocklist. Skipping.")
      return
    }

    // Before initialize the engine is not yet registered, so only listeners added through
    // addListener can receive the event.
    deliver(eventId, parameters ?: emptyParameters, oneTime)
  }

  /**
   * Delivers one event to a snapshot of the registered listeners, in registration order.
   *
   * Each listener gets its own copy of [parameters]. An exception thrown by one listener is
   * reported via [failureReporter] and does not stop delivery to the others.
   */
  private fun deliver(eventId: String, parameters: Map<String, String>, oneTime: Boolean) {
    registry.snapshot().forEach { listener ->
      try {
        // Only Exception subclasses are caught; an Error thrown here leaves sendEvent and skips
        // the listeners after it.
        listener.onEvent(eventId, parameters.toMap(), oneTime)
      } catch (throwable: Exception) {
        failureReporter.deliveryFailed(throwable, eventId)
      }
    }
  }

  /**
   * Sets a header identifier on the engine.
   */
  private fun setInternalIdentifier(key: String, value: String) {
    engine.setHeaderModifier(key, value)
  }

  /**
   * Writes the account id to every reserved header identifier.
   */
  private fun writeReservedIdentifiers(accountId: String) {
    AnalyticsLog.d("Updating Analytics header identifiers '${RESERVED_IDENTIFIER_KEYS.joinToString("' and '")}' to: $accountId")

    RESERVED_IDENTIFIER_KEYS.forEach { key ->
      setInternalIdentifier(key, accountId)
    }
  }

  /**
   * Registers an analytics event listener.
   */
  override fun addListener(listener: AnalyticsEventListener) {
    registry.register(listener)
    AnalyticsLog.d("Logger ${listener::class.java.simpleName} added.")
  }

  /**
   * Unregisters an analytics event listener.
   */
  override fun removeListener(listener: AnalyticsEventListener) {
    registry.unregister(listener)
    AnalyticsLog.d("Logger ${listener::class.java.simpleName} removed.")
  }

  /**
   * Sets an analytics header identifier (like a user property).
   *
   * Reserved identifiers, which are managed internally, are refused, and
   * identifiers with blank keys are skipped.
   */
  override fun setIdentifier(key: String, value: String) {
    when {
      // Reserved keys are checked first with an exact, case-sensitive match, so "WLSAccountId" is
      // refused with a warning while "wlsaccountid" is set normally.
      RESERVED_IDENTIFIER_KEYS.contains(key) -> {
        AnalyticsLog.w("Cannot set reserved Analytics identifier: $key")
      }

      else -> {
        AnalyticsLog.d("Setting header identifier '$key' to value '$value'")

        // A blank key such as "  " is logged and not forwarded, while an empty value is still
        // passed through.
        if (key.isBlank()) {
          AnalyticsLog.d("Empty header identifier detected, skipping (value: '$value')")
        } else {
          setInternalIdentifier(key, value)
        }
      }
    }
  }

  /**
   * Triggers upload of all queued analytics events.
   *
   * Delegates to the engine's upload mechanism.
   */
  override fun triggerAllEventsUpload() {
    engine.triggerAllEventsUpload()
  }

  /**
   * Disposes the service: unsubscribes the session telemetry and the player-updated
   * handler, uploads all queued events and disposes the engine.
   */
  override fun dispose() {
    // Subscriptions are dropped first so that no player update or session close reaches the
    // service after this point.
    sessionCloseSource?.unsubscribe(sessionTelemetry)
    identification.playerUpdatedEvent.unsubscribe(this)
    // Queued events are flushed before engine.dispose, since triggerAllEventsUpload goes through
    // the engine.
    triggerAllEventsUpload()
    engine.dispose()
  }

  /**
   * Replaces the active event blocklist.
   */
  fun applyBlocklist(blocklist: AnalyticsEventBlocklist?) {
    // A blocklist set before initialize is replaced by configuredBlocklist, possibly null, when
    // initialize runs; after that, this call takes effect from the next sendEvent.
    this.eventBlocklist = blocklist
  }

  /**
   * Whether [initialize] has completed its wiring.
   */
  val isInitialized: Boolean
    get() = initialized

  /**
   * Finishes wiring the service.
   *
   * Registers the engine and the construction-time listeners, writes the account id to the
   * reserved identifiers, subscribes to player updates, activates the configured blocklist and
   * subscribes the session telemetry when a session-close source is supplied.
   *
   * @return [Outcome.Success] on the first call;
   *   [Outcome.Failure] with [AnalyticsFailure.ALREADY_INITIALIZED] on any later call.
   */
  fun initialize(): Outcome<Unit, AnalyticsFailure> {
    // Claim initialization atomically so only the first call proceeds.
    val alreadyConfigured: Boolean =
      synchronized(stateLock) {
        val was = initializeClaimed
        initializeClaimed = true
        was
      }
    // A repeated call is rejected and does not re-apply the blocklist.
    if (alreadyConfigured) {
      AnalyticsLog.w("Analytics is initialized already. Ignoring this call.")
      return Outcome.Failure(AnalyticsFailure.ALREADY_INITIALIZED)
    }

    // Registered before the option listeners, so in delivery order the engine comes after any
    // listener added earlier through addListener and before the option listeners.
    registry.register(engine)
    optionLoggers.forEach(registry::register)
    writeReservedIdentifiers(identification.player.accountId)

    // The handler gets the subscriber as its first argument instead of capturing it, and dispose
    // unsubscribes with the same this.
    identification.playerUpdatedEvent.subscribe(this) { analytics, player -> analytics.updateAccount(player.accountId) }

    synchronized(stateLock) {
      initialized = true
      // The construction-time blocklist becomes active together with the initialized flag.
      eventBlocklist = configuredBlocklist
    }

    // Session telemetry is wired only when a session-close source is supplied.
    sessionCloseSource?.subscribe(sessionTelemetry)

    // Only logs the count; activation already happened inside the lock above.
    configuredBlocklist?.let { blocklist ->
      AnalyticsLog.d("Analytics event blocklist loaded with ${blocklist.blockedEventIds.size} blocked event(s).")
    }

    return Outcome.Success(Unit)
  }

  /**
   * Player-updated handler: rewrites the reserved identifiers for the new account id.
   */
  fun updateAccount(accountId: String) {
    writeReservedIdentifiers(accountId)
  }

  /** The reserved header keys set from the player's account id. */
  private companion object {
    /**
     * setIdentifier refuses these keys, and writeReservedIdentifiers writes the account id to both
     * of them in this order.
     */
    val RESERVED_IDENTIFIER_KEYS = listOf("WLSAccountId", "TFGPlayerId")
  }
}
