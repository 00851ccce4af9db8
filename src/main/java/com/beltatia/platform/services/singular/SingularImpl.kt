/*
 * Connects the platform to the Singular SDK. Each event and revenue call is reported to platform
 * analytics and then forwarded to the SDK, and global property calls go to the SDK, with a warning
 * or error logged when the property limit blocks a key. `initialize` restores the stored
 * attribution and publishes the identity properties before it starts the SDK through a
 * process-wide start gate. It then sends the id-configured events and keeps the SDK's custom user
 * id in step with the player. Attribution from the SDK reaches `attributionState` through the
 * gate's receiver. `dispose` stops following the player and turns late callbacks into no-ops.
 */
package com.beltatia.platform.services.singular

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform.api.singular.SingularAttribution
import com.beltatia.platform.utilities.FiuNormalizer

/**
 * The [Singular] service. `initialize()` starts the SDK with the credentials
 * of the identification environment and forwards the player's `accountId`
 * as the SDK's `customUserId`. Exposes the typed attribution and an
 * `attributionChangedEvent` for observers.
 */
class SingularImpl(
    private val dependencies: PlatformSingularDependencies,
) : Singular {

    /**
     * Each public event method reports here first and then forwards the same arguments to the SDK.
     */
    private val analytics = PlatformSingularAnalytics(dependencies.analytics)
    /**
     * Loaded from storage during `initialize`, updated by SDK attribution callbacks through the
     * start gate, and overwritten or cleared by the force and reset calls.
     */
    private val attributionState = PlatformSingularAttribution(dependencies.store, analytics)
    /**
     * Never reset, not even by `dispose`, so an instance can be initialized only once in its life.
     */
    private var isInitialized = false
    /**
     * Checked by the player, Firebase and attribution callbacks, which can arrive after disposal.
     */
    internal var isDisposed = false
        private set

    override val attributionChangedEvent: Event<Unit>
        get() = attributionState.changed

    override val attribution: SingularAttribution?
        get() = attributionState.value

    override val globalProperties: Map<String, String>
        get() = dependencies.sdk.globalProperties()

    override fun sendCustomRevenueEvent(
        eventName: String,
        currency: String,
        amount: Double,
        attributes: Map<String, Any>?
    ) {
        analytics.sendCustomRevenueEvent(eventName, currency, amount, attributes)
        dependencies.sdk.customRevenue(eventName, currency, amount, attributes)
    }

    override fun sendEvent(name: String, attributes: Map<String, Any>?) {
        analytics.sendSingularEvent(name, attributes)
        dependencies.sdk.event(name, attributes)
    }

    /**
     * Returns the SDK's answer unchanged. The warning appears only when the refusal comes with a
     * full set of properties. For example, with keys a to e held, setting "f" returns false and
     * logs "a, b, c, d, e". A refusal for another reason, such as an existing key with
     * `overrideExisting` false, logs nothing.
     */
    override fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean {
        val accepted = dependencies.sdk.setGlobalProperty(key, value, overrideExisting)
        if (!accepted) {
            heldPropertyKeysWhenFull()?.let { keys ->
                PlatformSingularLog.warning(
                    "Singular refused the '$key' global property: it keeps at most $GLOBAL_PROPERTY_LIMIT " +
                        "and already holds $keys. Unset one of them to make room for this key.",
                )
            }
        }
        return accepted
    }

    override fun unsetGlobalProperty(key: String) {
        dependencies.sdk.unsetGlobalProperty(key)
    }

    override fun clearGlobalProperties() {
        dependencies.sdk.clearGlobalProperties()
    }

    override fun forceAttributionValues(campaign: String?, source: String?, creative: String?) {
        // Null arguments become empty strings, so `attributionState` never receives null.
        attributionState.forceValues(campaign.orEmpty(), source.orEmpty(), creative.orEmpty())
    }

    override fun forceAttributionData(rawJson: String?) {
        attributionState.forceRawData(rawJson.orEmpty())
    }

    override fun resetAttributionData() {
        attributionState.reset()
    }

    /**
     * Runs once per instance; later calls fail with
     * [PlatformSingularFailure.ALREADY_INITIALIZED].
     */
    fun initialize(): Outcome<Unit, PlatformSingularFailure> {
        // The flag is set before any work, so a repeated call fails even when the first call did
        // not finish.
        if (isInitialized) return Outcome.Failure(PlatformSingularFailure.ALREADY_INITIALIZED)
        isInitialized = true

        val identification = dependencies.identification
        // Only PRODUCTION selects the production credentials; every other environment uses the
        // development pair.
        val production = identification.environment == PlatformEnvironment.PRODUCTION
        val apiKey = if (production) PRODUCTION_API_KEY else DEVELOPMENT_API_KEY
        val apiSecret = if (production) PRODUCTION_API_SECRET else DEVELOPMENT_API_SECRET

        // Restore the attribution kept in storage.
        attributionState.loadFromStorage()

        // Install identity as global properties, plus the Facebook anonymous id.
        publishPlatformGlobalProperty("iu", identification.currentInstall?.gameInstallId ?: "")
        publishPlatformGlobalProperty("fiu", FiuNormalizer.fiu(identification))
        // Properties are published before the SDK starts. When the SDK is a `SingularSdkAdapter`,
        // keys set before start are held in the adapter and handed over when it starts.
        val anonymousId = publishFacebookAnonymousId()

        analytics.sendInitializeEvent()
        startSdkIfNeeded(apiKey, apiSecret)
        // Runs after the start attempt, and only when an anonymous id was found.
        anonymousId?.let { sendFacebookConfiguredEvents(it) }
        // The Firebase id arrives through a callback, so its property and events may come later
        // than initialize returns.
        requestFirebaseAppInstanceId()

        // Follow the player across login and logout.
        dependencies.sdk.unsetCustomUserId()
        // With no player yet, the custom user id is set to an empty string.
        dependencies.sdk.setCustomUserId(identification.player?.accountId ?: "")
        // `this` is the subscription owner; `dispose` unsubscribes with the same owner.
        identification.playerUpdatedEvent.subscribe(this) { service, player ->
            service.onPlayerChanged(player)
        }

        PlatformSingularLog.info("Initialized.")
        return Outcome.Success(Unit)
    }

    fun dispose() {
        // A second call returns at once, so unsubscribing happens once.
        if (isDisposed) return
        isDisposed = true
        dependencies.identification.playerUpdatedEvent.unsubscribe(this)
    }

    private fun onPlayerChanged(player: Player) {
        if (isDisposed) return
        dependencies.sdk.unsetCustomUserId()
        dependencies.sdk.setCustomUserId(player.accountId)
    }

    /**
     * Publishes the Facebook anonymous id under a reserved key and returns it.
     * The id from the options wins; otherwise it is read from the Facebook SDK.
     */
    private fun publishFacebookAnonymousId(): String? {
        // The id from the options is trimmed, and a blank value counts as absent. For example, "
        // " becomes "", which becomes null, and the id is then read from the Facebook SDK. A
        // thrown read is logged and yields null.
        val anonymousId = dependencies.options.facebookAnonymousId?.trim()?.takeIf { it.isNotEmpty() }
            ?: runCatching { dependencies.facebookIdSource.anonymousId(dependencies.context) }
                .onFailure { PlatformSingularLog.error("Could not read the Facebook anonymous id.", it) }
                .getOrNull()

        // A null or empty id is not published but is still returned.
        publishIdentifierIfPresent(FACEBOOK_ANONYMOUS_ID_KEY, anonymousId)
        return anonymousId
    }

    private fun publishIdentifierIfPresent(key: String, value: String?) {
        if (value.isNullOrEmpty()) return
        publishPlatformGlobalProperty(key, value)
    }

    /**
     * Publishes a property the platform itself relies on, replacing any
     * existing value, and logs an error when Singular refuses it because
     * it already holds [GLOBAL_PROPERTY_LIMIT] properties.
     */
    private fun publishPlatformGlobalProperty(key: String, value: String) {
        // Overriding replaces an existing value, so a refusal here points to the limit; the early
        // return skips the check.
        if (dependencies.sdk.setGlobalProperty(key, value, overrideExisting = true)) return

        heldPropertyKeysWhenFull()?.let { keys ->
            PlatformSingularLog.error(
                "Singular refused the '$key' global property, so it will not be attached to any Singular event " +
                    "nor echoed in the postback: Singular keeps at most $GLOBAL_PROPERTY_LIMIT properties and " +
                    "already holds $keys.",
            )
        }
    }

    /**
     * The keys currently held, when the limit is reached and no other key can
     * be held until one is unset. Null below the limit.
     */
    private fun heldPropertyKeysWhenFull(): String? {
        val held = dependencies.sdk.globalProperties()
        // Sorting keeps the message the same whatever the map order. With 5 keys held this returns
        // the joined list; with 4 it returns null.
        return if (held.size >= GLOBAL_PROPERTY_LIMIT) held.keys.sorted().joinToString(", ") else null
    }

    private fun requestFirebaseAppInstanceId() {
        // Covers only the synchronous request. If it throws, the configured events still go out
        // once, with an empty id.
        runCatching {
            dependencies.firebaseIdSource.appInstanceId(dependencies.context) { id ->
                if (isDisposed) return@appInstanceId
                publishIdentifierIfPresent(FIREBASE_APP_INSTANCE_ID_KEY, id)
                // A null id publishes nothing, but the events are still sent, with an empty
                // string.
                sendFirebaseConfiguredEvents(id.orEmpty())
            }
        }
            .onFailure {
                PlatformSingularLog.error("Could not read the Firebase app instance id.", it)
                sendFirebaseConfiguredEvents("")
            }
    }

    private fun sendFacebookConfiguredEvents(anonymousId: String) {
        analytics.sendConfigureFacebookAnonymousIdEvent(anonymousId)
        dependencies.sdk.event(CONFIGURE_FACEBOOK_ANONYMOUS_ID_EVENT, null)
    }

    private fun sendFirebaseConfiguredEvents(appInstanceId: String) {
        analytics.sendConfigureFirebaseAppInstanceIdEvent(appInstanceId)
        dependencies.sdk.event(CONFIGURE_FIREBASE_APP_INSTANCE_ID_EVENT, null)
    }

    /**
     * A failed read is logged and gives null, which is passed into the SDK config.
     */
    private fun readFacebookAppId(): String? =
        runCatching { dependencies.facebookIdSource.applicationId(dependencies.context) }
            .onFailure { PlatformSingularLog.error("Could not read the Facebook app id.", it) }
            .getOrNull()

    private fun startSdkIfNeeded(apiKey: String, apiSecret: String) {
        // Combines the API key with the environment name. A later service with another key or
        // environment gets a different value and triggers the warning below.
        val startedWith = "$apiKey|${dependencies.identification.environment.name}"
        val startGate = dependencies.startGate
        // The SDK keeps the handler of its first start for the process, so its attribution reaches
        // the service initialized last through the gate; a disposed one drops it.
        startGate.attributionReceiver = { attribution -> if (!isDisposed) attributionState.onDataReceived(attribution) }
        // The SDK is started at most once through the gate; a later service only swaps in its
        // receiver and returns.
        if (startGate.hasStarted) {
            if (startGate.startedFingerprint != startedWith) {
                PlatformSingularLog.warning(
                    "Singular already runs under different credentials, and it cannot be restarted. " +
                        "The running configuration is kept, and this one is ignored.",
                )
            }
            return
        }
        // The attribution handler looks up the gate's receiver each time it runs, rather than
        // capturing this service, so attribution goes to whichever service set the receiver last.
        // The cast assumes the SDK passes a map with string keys.
        val config = SingularSdkConfig(
            apiKey,
            apiSecret,
            SESSION_TIMEOUT_SECONDS,
            null,
            readFacebookAppId(),
            { attribution ->
                @Suppress("UNCHECKED_CAST")
                startGate.attributionReceiver?.invoke(attribution as Map<String, Any>)
            },
            { sdid ->
                PlatformSingularLog.debug("Singular Device ID (SDID): $sdid")
            },
        )
        if (!dependencies.sdk.start(dependencies.context, config)) {
            // No retry here; a rebuilt service starts again.
            PlatformSingularLog.error("Singular refused to start. This service does not retry; a rebuilt service tries again.")
            return
        }
        // The gate is marked only after a successful start, so a refused start leaves the next
        // service free to try again.
        startGate.markStarted(startedWith)
    }

    companion object {
        private const val PRODUCTION_API_KEY = "YOUR_SINGULAR_PRODUCTION_API_KEY"
        private const val PRODUCTION_API_SECRET = "YOUR_SINGULAR_PRODUCTION_API_SECRET"
        private const val DEVELOPMENT_API_KEY = "YOUR_SINGULAR_DEVELOPMENT_API_KEY"
        private const val DEVELOPMENT_API_SECRET = "YOUR_SINGULAR_DEVELOPMENT_API_SECRET"
        private const val SESSION_TIMEOUT_SECONDS = 45

        /**
         * Singular keeps at most this many global properties.
         */
        const val GLOBAL_PROPERTY_LIMIT = 5

        /**
         * `initialize` can publish up to four platform properties (iu, fiu, this key and the
         * Firebase one). That uses four of the five slots and leaves one for callers.
         */
        private const val FACEBOOK_ANONYMOUS_ID_KEY = "fbAnon"
        private const val FIREBASE_APP_INSTANCE_ID_KEY = "firebaseAppInstanceId"

        /**
         * Each is sent once per initialization with null attributes, when its id step completes.
         */
        private const val CONFIGURE_FACEBOOK_ANONYMOUS_ID_EVENT = "ConfigureFBAnon"
        private const val CONFIGURE_FIREBASE_APP_INSTANCE_ID_EVENT = "ConfigureFirebaseAppInstanceId"
    }
}
