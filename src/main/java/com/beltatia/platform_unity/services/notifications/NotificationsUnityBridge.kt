package com.beltatia.platform_unity.services.notifications

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.WildlifePlatform
import com.beltatia.platform.api.notifications.Notifications
import com.beltatia.platform.api.notifications.NotificationsCancelFailure
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind
import com.beltatia.platform.services.notifications.NotificationsInitConfig
import com.beltatia.platform.services.notifications.NotificationsStarter
import com.beltatia.platform.services.notifications.NotificationsStores
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform_unity.logging.BridgeLog
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The JSON bridge Unity drives for the Notifications service. Each exported entry point parses its
 * JSON request, calls the live [Notifications] service and returns a JSON [BridgeResult] envelope.
 * The up-calls are delivered only after `enableCallbacks` and only while the [UnityCallbackGuard]
 * reports the engine alive; the event subscriptions are detached when [dispose] runs.
 */
object NotificationsUnityBridge {

    private const val CUSTOM_ACTIVITY_KEY = "custom_notification_android_activity"
    /**
     * Any non-zero value means exact scheduling is on.
     */
    private const val EXACT_SCHEDULING_DEFAULT = 1
    private const val EXACT_SCHEDULING_KEY = "com.unity.androidnotifications.exact_scheduling"

    private val log = BridgeLog(PlatformService.NOTIFICATIONS)
    private val serializer = GsonBridgingSerializer()

    /** The wire code returned when the config JSON fails to parse. */
    const val INVALID_CONFIG = "INVALID_CONFIG"

    /** The up-call that delivers a received notification's JSON to the consumer. */
    @Volatile
    internal var receivedUpCall: (String) -> Unit = ::nativeOnNotificationReceived

    /** The up-call that delivers an authorization-changed status value to the consumer. */
    @Volatile
    internal var authorizationUpCall: (Int) -> Unit = ::nativeOnAuthorizationChanged

    /** The up-call that delivers a remote-image preload result (keyed by correlation token). */
    @Volatile
    internal var preloadUpCall: (Long, String) -> Unit = ::nativeOnPreloadCompleted

    /** Supplies the platform the service is started on. */
    @Volatile
    internal var platformProvider: () -> WildlifePlatform? = { WildlifePlatformUnityBridge.platform }
    /**
     * Swappable within the module; `initialize` calls it only after the config has decoded.
     */
    @Volatile
    internal var starter: (WildlifePlatform, NotificationsInitConfig) -> Outcome<Notifications, NotificationsFailure> = NotificationsStarter::initialize
    /**
     * Called by `dispose` only when the platform still holds the followed instance.
     */
    @Volatile
    internal var stopper: (WildlifePlatform) -> Unit = NotificationsStarter::dispose

    /** Reads the application's manifest `<meta-data>` through the running Unity activity. */
    @Volatile
    internal var applicationMetaData: () -> Bundle? = {
        UnityPlayer.currentActivity?.let { readMetaData(it) }
    }

    /** The preferences the `dontAskAgain` value is read from. */
    @Volatile
    internal var preferencesProvider: () -> KeyValueStorage? = {
        UnityPlayer.currentActivity?.let { NotificationsStores.makePreferences(it.applicationContext) }
    }

    /**
     * The service whose events are subscribed. It differs from `target` after `dispose`, which
     * clears this one only.
     */
    @Volatile
    private var current: Notifications? = null

    /** The service the entry points call, kept apart from the subscribed [current]. */
    @Volatile
    private var target: Notifications? = null

    /** True only between `enableCallbacks` and `disableCallbacks`; gates the up-calls. */
    @Volatile
    private var eventsEnabled: Boolean = false
    /**
     * Serializes `follow` so `target`, `current` and the subscriptions change together. `emit`
     * reads `current` without taking it.
     */
    private val subscriptionLock = Any()

    /** Set by `enableCallbacks`; until then a preload answer is dropped rather than sent into the
     *  natives. */
    @Volatile
    private var nativesBound: Boolean = false

    /** The native half of the received-notification stream: the notification, serialized. */
    @JvmStatic
    private external fun nativeOnNotificationReceived(notificationJson: String)

    /** The native half of the authorization-changed stream: the status's wire value. */
    @JvmStatic
    private external fun nativeOnAuthorizationChanged(status: Int)

    /** The native half of a preload's completion: the token pairs `preloadRemoteImageUrl` to its
     *  result. */
    @JvmStatic
    private external fun nativeOnPreloadCompleted(token: Long, resultJson: String)

    /**
     * Starts the service on the platform. The config JSON decodes to a [NotificationsInitConfig],
     * stamped with the exact-scheduling setting and the custom activity read from the manifest.
     * The bridge follows the platform's service before starting, follows the started service on
     * success and detaches on failure or a throw.
     */
    @JvmStatic
    fun initialize(configJson: String): String = guarded("initialize", { follow(null); thrown(it) }) {
        // A missing platform fails here without touching the followed service, so an earlier
        // successful start stays followed and callable.
        val platform = platformProvider()
        if (platform == null) {
            failure("UNAVAILABLE", "The platform is not built.")
        } else {
            val metaData = applicationMetaData()
            val payload = serializer.deserialize(configJson, NotificationsConfigPayload::class.java)
            // Any non-zero manifest value enables exact scheduling. With no meta-data, or no such
            // key, the default of 1 turns it on, and the custom activity is then null.
            val config = payload?.toInitConfig(metaData.exactSchedulingValue() != 0, metaData?.getString(CUSTOM_ACTIVITY_KEY))
            if (config == null) {
                log.e("Failed to decode the Notifications config payload; leaving the service uninitialized.")
                failure(INVALID_CONFIG, "Failed to parse the Notifications config JSON.")
            } else {
                // The bridge follows the platform's current service before starting, so a
                // previously followed service is detached first. `starter` then decides what is
                // followed: the started service on success, nothing on failure.
                follow(platform.notifications)
                // The starter receives the config already stamped with the manifest settings.
                when (val outcome = starter(platform, config)) {
                    is Outcome.Success -> { follow(outcome.value); success() }
                    is Outcome.Failure -> { follow(null); failure(NotificationsBridgeError.from(outcome.error)) }
                }
            }
        }
    }

    /** Runs [body]; a thrown exception is logged under [call] and mapped through [onThrow]. */
    private inline fun <T> guarded(call: String, onThrow: (Exception) -> T, body: () -> T): T = try {
        body()
    } catch (e: Exception) {
        // The exception is logged before `onThrow` maps it, so a handler that swallows it still
        // leaves a trace.
        log.e("The $call call threw.", e)
        onThrow(e)
    }

    /** Turns the up-calls on and marks the natives as bound. */
    @JvmStatic
    fun enableCallbacks() {
        guarded("enableCallbacks", {}) {
            // `nativesBound` is set here and cleared only by `resetForTest`, not by
            // `disableCallbacks`. Preload answers keep flowing after events are disabled.
            nativesBound = true
            eventsEnabled = true
        }
    }

    /** Stops delivering up-calls. */
    @JvmStatic
    fun disableCallbacks() {
        guarded("disableCallbacks", {}) {
            eventsEnabled = false
        }
    }

    /** Detaches from the followed service and stops it when it is still the platform's. */
    @JvmStatic
    fun dispose() {
        guarded("dispose", {}) {
            // A bridge following no service makes this a no-op, so a repeated `dispose` does
            // nothing.
            current?.let { service ->
                follow(null, keepCalls = true)
                // Stops the service only if the platform still holds this very instance
                // (identity), not one started later.
                platformProvider()?.let { if (it.notifications === service) stopper(it) }
            }
        }
    }

    /** Requests notification authorization; a no-op when not initialized. */
    @JvmStatic
    fun requestAuthorization() {
        guarded("requestAuthorization", {}) {
            target?.requestAuthorization()
        }
    }

    /** The current authorization status's wire value; 0 when not initialized or on a throw. */
    @JvmStatic
    fun readAuthorizationStatus(): Int = try {
        // 0 stands for both "not initialized" and a throw, so callers cannot tell these apart from
        // a status whose wire value is 0.
        target?.authorizationStatus?.value ?: 0
    } catch (e: Exception) {
        log.e("The readAuthorizationStatus call threw.", e)
        0
    }

    /** The stored `dontAskAgain` value; -1 when it cannot be read. */
    @JvmStatic
    fun readDontAskAgain(): Int = try {
        // No activity, a failed read or a throw all yield -1. A stored value that is absent reads
        // as 0.
        preferencesProvider()?.getInt("dont_ask_again.v1", 0)
            ?.let { if (it is Outcome.Success) it.value else -1 }
            ?: -1
    } catch (e: Exception) {
        log.e("The readDontAskAgain call threw.", e)
        -1
    }

    /** Opens the app's notification settings; a no-op when not initialized. */
    @JvmStatic
    fun openSettings() {
        guarded("openSettings", {}) {
            target?.openSettings()
        }
    }

    /** The notification the user last interacted with, as JSON; an empty `Ok` when there is none
     *  or the service is not initialized. */
    @JvmStatic
    fun readLastInteractedNotification(): String = guarded("readLastInteractedNotification", ::thrown) {
        // With no last notification, or no service, the answer is a plain success envelope
        // carrying no value.
        target?.lastInteractedNotification()?.let { serializer.serialize(BridgeResult.succeeded(ReceivedNotificationPayload.from(it))) }
            ?: success()
    }

    /** Schedule one local notification, returning its result JSON; an `Error` envelope when not
     *  initialized or the JSON does not parse. */
    @JvmStatic
    fun scheduleLocalNotification(notificationJson: String): String = guarded("scheduleLocalNotification", ::thrown) {
        val service = target
        if (service == null) {
            notInitialized()
        } else {
            val notification = serializer.deserialize(notificationJson, NotificationPayload::class.java)?.toLocalNotification()
            if (notification == null) {
                failure("UNAVAILABLE", "Failed to parse the notification JSON.")
            } else {
                when (val outcome = service.scheduleLocalNotification(notification)) {
                    is Outcome.Success -> serializer.serialize(BridgeResult.succeeded(ScheduleResultPayload.from(outcome.value)))
                    is Outcome.Failure -> failure(NotificationsBridgeError.from(outcome.error))
                }
            }
        }
    }

    /** Schedule a batch of local notifications, returning their results JSON; an `Error` envelope
     *  when not initialized or the JSON does not parse. */
    @JvmStatic
    fun scheduleLocalNotifications(requestJson: String): String = guarded("scheduleLocalNotifications", ::thrown) {
        val service = target
        if (service == null) {
            notInitialized()
        } else {
            val notifications = serializer.deserialize(requestJson, ScheduleRequestPayload::class.java)?.notifications
                ?.map { it.toLocalNotification() ?: return@guarded failure("UNAVAILABLE", "Failed to parse the notifications JSON.") }
            if (notifications == null) {
                failure("UNAVAILABLE", "Failed to parse the notifications JSON.")
            } else {
                when (val outcome = service.scheduleLocalNotifications(notifications)) {
                    is Outcome.Success -> serializer.serialize(BridgeResult.succeeded(ScheduleResultsPayload(outcome.value.map { ScheduleResultPayload.from(it) })))
                    is Outcome.Failure -> failure(NotificationsBridgeError.from(outcome.error))
                }
            }
        }
    }

    /** Prefetch a remote image URL, reporting the completion once through the preload up-call
     *  keyed by `token`: the result on success, the `Error` envelope on failure, when not
     *  initialized or on a throw. */
    @JvmStatic
    fun preloadRemoteImageUrl(url: String?, token: Long) {
        // This guards the single answer per token against a callback firing twice, or a callback
        // followed by a throw.
        val answered = AtomicBoolean(false)
        val answerOnce = { resultJson: String ->
            if (answered.compareAndSet(false, true)) {
                answerPreload(token, resultJson)
            } else {
                log.e("A preload completed twice; dropping the second answer.")
            }
        }
        try {
            // The elvis branch runs when `target` is null, answering "not initialized" through the
            // same once-only path.
            target?.preloadRemoteImageUrl(url) { outcome ->
                answerOnce(
                    when (outcome) {
                        is Outcome.Success -> serializer.serialize(BridgeResult.succeeded(outcome.value))
                        is Outcome.Failure -> failure(NotificationsBridgeError.from(outcome.error))
                    },
                )
            } ?: answerOnce(notInitialized())
        } catch (e: Exception) {
            log.e("The preloadRemoteImageUrl call threw.", e)
            // If the service already answered before throwing, `answerOnce` drops this error
            // answer, so the token still gets exactly one result.
            answerOnce(thrown(e))
        }
    }

    /** Cancel all scheduled notifications; a no-op when not initialized. */
    @JvmStatic
    fun cancelAllScheduledNotifications() {
        guarded("cancelAllScheduledNotifications", {}) {
            target?.cancelAllScheduledNotifications()
        }
    }

    /** Cancel one scheduled notification, returning the result JSON; an `Error` envelope when not
     *  initialized. */
    @JvmStatic
    fun cancelScheduledNotification(id: String?): String = guarded("cancelScheduledNotification", ::thrown) {
        val service = target
        // A null id is passed on as an empty string rather than rejected here.
        if (service == null) notInitialized() else voidResult(service.cancelScheduledNotification(id ?: ""))
    }

    /** Cancel a batch of scheduled notifications, returning the result JSON; an `Error` envelope
     *  when not initialized or the JSON does not parse. */
    @JvmStatic
    fun cancelScheduledNotifications(requestJson: String): String = guarded("cancelScheduledNotifications", ::thrown) {
        val service = target
        if (service == null) {
            notInitialized()
        } else {
            // A null request or null id list fails the parse, and no cancel is attempted.
            val ids = serializer.deserialize(requestJson, CancelRequestPayload::class.java)?.toIds()
            if (ids == null) failure("UNAVAILABLE", "Failed to parse the ids JSON.") else voidResult(service.cancelScheduledNotifications(ids))
        }
    }

    /** Clear delivered notifications from the status bar; a no-op when not initialized. */
    @JvmStatic
    fun clearNotificationsFromStatusBar() {
        guarded("clearNotificationsFromStatusBar", {}) {
            target?.clearNotificationsFromStatusBar()
        }
    }

    /** Clear cached remote images; a no-op when not initialized. */
    @JvmStatic
    fun clearCachedImages() {
        guarded("clearCachedImages", {}) {
            target?.clearCachedImages()
        }
    }

    /**
     * Subscribes to [service]'s events and unsubscribes from the previously followed service, or
     * only detaches when `null` is passed. With [keepCalls] the [target] the entry points call is
     * left as it is.
     */
    private fun follow(service: Notifications?, keepCalls: Boolean = false) = synchronized(subscriptionLock) {
        // `target` is updated even when the followed service is unchanged. Only the subscriptions
        // are skipped by the identity check below.
        if (!keepCalls) target = service
        // Re-following the same instance keeps its existing subscriptions instead of subscribing
        // twice.
        if (current !== service) {
            // The old subscriptions are dropped before `current` changes, so the old service's
            // events no longer reach `emit`.
            current?.notificationReceivedEvent?.unsubscribe(this)
            current?.authorizationChangedEvent?.unsubscribe(this)
            current = service
            service?.let { source ->
                source.notificationReceivedEvent.subscribe(this) { _, notification ->
                    emit(source, "A received notification arrived after the player quit; dropping the up-call.") {
                        // The notification is serialized bare here, while
                        // `readLastInteractedNotification` wraps it in a success envelope.
                        receivedUpCall(serializer.serialize(ReceivedNotificationPayload.from(notification)))
                    }
                }
                source.authorizationChangedEvent.subscribe(this) { _, status ->
                    emit(source, "An authorization change arrived after the player quit; dropping the up-call.") {
                        // The status is sent as its wire value, the same one
                        // `readAuthorizationStatus` returns.
                        authorizationUpCall(status.value)
                    }
                }
            }
        }
    }

    /** Forwards an up-call while events are enabled, [source] is still the followed service and
     *  the engine is alive; a drop past the guard is logged. */
    private fun emit(source: Notifications, droppedMessage: String, upCall: () -> Unit) {
        // An event from a service no longer followed is dropped by the `current` check. The log
        // fires only when the engine guard refuses; disabled events drop silently.
        if (eventsEnabled && current === source && !callbackGuard.runIfEngineAlive(upCall)) {
            log.d(droppedMessage)
        }
    }

    /** Answers a preload through the up-call only while the natives are bound and the engine is
     *  alive (two independent drops). */
    private fun answerPreload(token: Long, resultJson: String) {
        // This drop is separate from `eventsEnabled`. A preload answers whenever the natives were
        // ever bound and the engine is alive.
        if (!nativesBound) {
            log.w("A preload completed before the engine set its callback; dropping the answer.")
        } else if (!callbackGuard.runIfEngineAlive { preloadUpCall(token, resultJson) }) {
            log.d("A preload completed after the player quit; dropping the up-call.")
        }
    }

    /** The manifest's exact-scheduling setting, or the default when there is no meta-data. */
    private fun Bundle?.exactSchedulingValue(): Int = this?.getInt(EXACT_SCHEDULING_KEY, EXACT_SCHEDULING_DEFAULT) ?: EXACT_SCHEDULING_DEFAULT

    /**
     * Every up-call is routed through this guard, which reports whether the engine was alive to
     * run it.
     */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared
    private fun success(): String = serializer.serialize(BridgeResult.succeeded())

    private fun failure(error: NotificationsBridgeError): String = serializer.serialize(BridgeResult.failed<Unit, NotificationsBridgeError>(error))

    private fun failure(code: String, message: String): String = serializer.serialize(BridgeResult.failed<Unit, NotificationsBridgeError>(NotificationsBridgeError(code, message)))

    private fun notInitialized(): String = failure("UNAVAILABLE", "The Notifications service is not initialized.")

    /** Renders a thrown exception as a general failure envelope. */
    private fun thrown(exception: Exception): String = failure(NotificationsFailureKind.GENERAL.wireCode, exception.toString())

    /** Maps a cancel `outcome` to a void result JSON. */
    private fun voidResult(outcome: Outcome<Unit, NotificationsCancelFailure>): String {
        return when (outcome) {
            is Outcome.Success -> success()
            is Outcome.Failure -> failure(NotificationsBridgeError.from(outcome.error))
        }
    }

    /** Reads the application's meta-data bundle, or null when the package cannot be found. */
    internal fun readMetaData(context: Context): Bundle? = try {
        // Without `GET_META_DATA` the returned info carries no meta-data bundle.
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        log.w("Failed to read the manifest meta-data; the Notifications defaults apply.", e)
        null
    }

    /** Detaches from the followed service and marks the natives as unbound. */
    internal fun resetForTest() {
        // `follow(null)` also clears `target`, unlike `dispose`.
        follow(null)
        nativesBound = false
    }
}
