/*
 * Connects the public notifications API to a platform layer, a set of component objects built from
 * the init config, and several app-wide dependencies. initialize claims the config under the lock
 * and builds analytics, cache and image handler. It then configures the platform, reconciles
 * channels and subscribes to app lifecycle changes. It reports analytics for opened and
 * already-fired notifications, saves the cache, marks the service initialized and only then lets
 * device-token registration wait on authentication. Scheduling and cancelling keep the platform's
 * pending notifications and the cache paired under the same lock. Incoming deliveries are held
 * until the app is in the foreground, then re-expressed in the service zone, reported to analytics
 * and emitted. dispose is one-way: it clears the queues and detaches every listener it installed.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.LocalNotification
import com.beltatia.platform.api.notifications.NotificationAuthorizationStatus
import com.beltatia.platform.api.notifications.NotificationImageFallback
import com.beltatia.platform.api.notifications.NotificationSource
import com.beltatia.platform.api.notifications.Notifications
import com.beltatia.platform.api.notifications.NotificationsCancelFailure
import com.beltatia.platform.api.notifications.NotificationsCancelFailureKind
import com.beltatia.platform.api.notifications.NotificationsCancelIdFailure
import com.beltatia.platform.api.notifications.NotificationsCancelIdFailureKind
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind
import com.beltatia.platform.api.notifications.NotificationsPreloadFailure
import com.beltatia.platform.api.notifications.NotificationsPreloadFailureKind
import com.beltatia.platform.api.notifications.NotificationsScheduleFailure
import com.beltatia.platform.api.notifications.NotificationsScheduleFailureKind
import com.beltatia.platform.api.notifications.ReceivedNotification
import com.beltatia.platform.api.notifications.ResolvedNotificationValues
import com.beltatia.platform.api.notifications.ScheduleOutcome
import com.beltatia.platform.utilities.event.EventEmitter
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure

/**
 * Android notification bridge. Lifecycle and cache state is read and
 * written under [lock]; callbacks and emitters run outside it.
 */
internal class NotificationCenterImpl(
    private val dependencies: NotificationsDependencies,
    private val components: NotificationsComponents = NotificationsComponents(),
) : Notifications {

    companion object {
        /**
         * Returned or logged whenever an operation finds initialized false; logNotInitialized
         * appends the operation name and the words "did nothing".
         */
        const val NOT_INITIALIZED_MESSAGE = "The Notifications service is not initialized."
        /**
         * Used by schedule when the platform status is anything other than AUTHORIZED; the status
         * is read again on every schedule call.
         */
        const val NOT_AUTHORIZED_MESSAGE =
            "Attempting to schedule local notifications without authorization, please call RequestAuthorization first."
        /**
         * Per-id failure built by cancel when the platform cancel succeeds but the cache has no
         * entry for that id.
         */
        const val NOT_SCHEDULED_MESSAGE = "Cannot cancel a notification that was not scheduled first!"
        /**
         * Given to preloadRemoteImageUrl's completion for a null, empty or whitespace-only url.
         */
        const val EMPTY_URL_MESSAGE = "Empty URL"
        // Reported when no channel id can be resolved for a notification.
        const val INDEX_OUT_OF_RANGE_MESSAGE = "Index was outside the bounds of the array."
        /**
         * Returned by initialize once a config has been claimed, even if that earlier initialize
         * later failed.
         */
        const val ALREADY_INITIALIZED_MESSAGE = "The Notifications service is already initialized."
        /**
         * Returned by initialize after dispose; dispose cannot be undone.
         */
        const val DISPOSED_MESSAGE = "The Notifications service is disposed."

        /**
         * Converts the engine offset in seconds into the unit that withEngineOffset compares
         * against the zone offset.
         */
        private const val MILLIS_PER_SECOND = 1000
    }

    /**
     * Monitor for every var field and both lists below. platform.schedule and the cache calls that
     * must stay paired with it also run inside it.
     */
    private val lock = Any()
    /**
     * Read once at construction; later operations call the platform directly without any
     * initialized check where noted.
     */
    private val platform = dependencies.platform

    private val authorizationChangedEmitter = EventEmitter<NotificationAuthorizationStatus>()
    private val notificationReceivedEmitter = EventEmitter<ReceivedNotification>()

    /**
     * These five are filled during initialize: config first, as the claim, then the other four
     * together. dispose leaves all of them set.
     */
    private var config: NotificationsInitConfig? = null
    private var analytics: NotificationsAnalytics? = null
    private var cache: NotificationsCache? = null
    private var imageHandler: NotificationsImageHandler? = null
    private var pushApiClient: PushApiClient? = null

    /**
     * initialized turns true only at the end of a fully successful initialize and is never reset.
     * disposed is one-way.
     */
    private var initialized = false
    private var initializing = false
    private var disposed = false
    /**
     * Starts false, so a delivery before the first foreground callback is held unless the
     * lifecycle reports a foreground activity.
     */
    private var appInForeground = false

    // Token registrations wait here until the authentication edge releases them.
    private var authenticated = false
    /**
     * Each parked registration runs at most once: it is either drained by releaseRegistrations or
     * dropped by dispose.
     */
    private val waitingRegistrations = ArrayList<() -> Unit>()

    // Deliveries held until the app is in the foreground.
    private val heldDeliveries = ArrayList<ReceivedNotification>()

    /**
     * Stop handle returned by the lifecycle subscription; taken and invoked once by dispose.
     */
    private var stopLifecycle: (() -> Unit)? = null

    fun canInitialize(): Boolean {
        // A failed initialize leaves config set, so this stays false afterwards as well.
        return synchronized(lock) { config == null && !disposed }
    }

    override val authorizationStatus: NotificationAuthorizationStatus
        get() = platform.authorizationStatus

    val isInitialized: Boolean
        get() = synchronized(lock) { this.initialized && !disposed }

    val isInitializing: Boolean
        get() = synchronized(lock) { this.initializing && !disposed }

    override val authorizationChangedEvent: Event<NotificationAuthorizationStatus>
        get() = authorizationChangedEmitter.event

    override val notificationReceivedEvent: Event<ReceivedNotification>
        get() = notificationReceivedEmitter.event

    /**
     * Runs in two phases. The claim is checked and made in one lock section, so two concurrent
     * calls cannot both pass it. The long work then runs without the lock.
     */
    override fun initialize(config: NotificationsInitConfig): Outcome<Unit, NotificationsFailure> {
        // The result is a Failure when the claim is refused, and null when this call now owns
        // initialization.
        val claimed = synchronized(lock) {
            if (disposed) {
                return@synchronized Outcome.Failure(
                    NotificationsFailure(NotificationsFailureKind.INVALID_OPERATION, DISPOSED_MESSAGE),
                )
            }
            if (initialized || this.config != null) {
                return@synchronized Outcome.Failure(
                    NotificationsFailure(NotificationsFailureKind.INVALID_OPERATION, ALREADY_INITIALIZED_MESSAGE),
                )
            }
            // Storing config is the claim itself. A concurrent call sees it as non-null and fails
            // with ALREADY_INITIALIZED.
            this.config = config
            initializing = true
            null
        }
        if (claimed != null) return claimed

        try {
            return initializeClaimed(config)
        } finally {
            // Clears the flag on success, on a returned Failure and on a thrown exception alike.
            synchronized(lock) { initializing = false }
        }
    }

    /**
     * Each step depends on the one before it: components are installed before the platform is
     * configured, and channels are reconciled before the lifecycle and delivery listeners go live.
     * initialized is set only after the cache save succeeds.
     */
    private fun initializeClaimed(config: NotificationsInitConfig): Outcome<Unit, NotificationsFailure> {
        // The component factories run outside the lock.
        val createdAnalytics = components.analytics(config, dependencies)
        val createdCache = components.cache(config, dependencies)
        val createdImageHandler = components.imageHandler(config, dependencies)
        synchronized(lock) {
            // Published together in one lock section, so readers that check initialized later see
            // all four.
            analytics = createdAnalytics
            cache = createdCache
            imageHandler = createdImageHandler
            pushApiClient = PushApiClient(dependencies.networking, config.pushApiNetworkingOptions)
        }
        createdImageHandler.initialize()
        platform.configure(config)
        // Ids that the platform reports as cancelled are removed from the new cache, so analytics
        // and cancel no longer treat them as scheduled.
        val canceled = platform.cancelOtherStackSchedules()
        synchronized(lock) { canceled.forEach { createdCache.remove(it) } }
        NotificationsLog.i("Android notification bridge initialized.")

        // If channel reconciliation fails, that failure is returned as-is. The components stay
        // installed and initialized stays false, so later calls report not-initialized and any
        // retry of initialize is refused.
        return when (val channels = platform.reconcileChannels(config.channels)) {
            is Outcome.Failure -> channels
            is Outcome.Success -> {
                // Channels without an id are skipped.
                val channelStatus = channels.value.mapNotNull {
                    val id = it.id
                    if (id == null) null else id to it.enabled
                }
                createdAnalytics.channelStatus(channelStatus)
                NotificationsLog.i("Android channels registered.")
                // Subscribes before the received listener is set, so a foreground change is
                // tracked before the first delivery arrives.
                val stop = dependencies.lifecycle.subscribe(::onAppForeground, ::onAppBackground)
                // A dispose that raced the subscription stops it right away.
                val stopIfDisposed = synchronized(lock) {
                    // If dispose has already run, the stop handle is not stored. It is invoked
                    // outside the lock on the next line.
                    if (disposed) stop else { stopLifecycle = stop; null }
                }
                stopIfDisposed?.invoke()
                platform.setReceivedListener(::onNotificationDelivered)
                // Both reports use the config's nowUtcOffsetSeconds as the engine offset. The
                // opened notification is reported before the expired cache entries.
                processOpenedNotification(createdAnalytics, config.nowUtcOffsetSeconds)
                processCachedNotifications(createdCache, createdAnalytics, config.nowUtcOffsetSeconds)
                val saveFailure = synchronized(lock) {
                    // Expired entries are cleared only after processCachedNotifications has
                    // reported them. The save result decides whether initialize succeeds.
                    createdCache.clearExpiredNotifications()
                    createdCache.save()
                }
                if (saveFailure is Outcome.Failure) {
                    // A failed save ends initialize with CACHE_SAVE. The listeners installed above
                    // stay in place, and initialized stays false.
                    return Outcome.Failure(
                        NotificationsFailure(NotificationsFailureKind.CACHE_SAVE, saveFailure.error.message),
                    )
                }
                NotificationsLog.i("Initialized.")
                // From here the operations gated on initialized go ahead, before the permission
                // report and the token refresh.
                synchronized(lock) { this.initialized = true }
                createdAnalytics.permissionStatus(platform.authorizationStatus)
                openAuthenticationGate()
                // A token is requested only when push is enabled and the platform is AUTHORIZED at
                // this moment. The result arrives in onTokenRetrieved.
                if (config.usePushNotifications &&
                    platform.authorizationStatus == NotificationAuthorizationStatus.AUTHORIZED
                ) {
                    dependencies.pushTokenProvider.refreshToken(::onTokenRetrieved)
                }
                Outcome.Success(Unit)
            }
        }
    }

    private fun openAuthenticationGate() {
        // Subscribes with this instance as the key, which dispose uses to unsubscribe. The event
        // payload is ignored, so any authenticated event releases the queue.
        dependencies.authentication.authenticated.subscribe(this) { center, _ -> center.releaseRegistrations() }
        // Covers authentication that happened before the subscription existed.
        if (dependencies.authentication.isAuthenticated) releaseRegistrations()
    }

    internal fun releaseRegistrations() {
        // Copies and clears the queue under the lock but runs the registrations outside it,
        // because a registration takes the lock itself. authenticated stays true from then on.
        val registrations = synchronized(lock) {
            if (disposed) return
            authenticated = true
            waitingRegistrations.toList().also { waitingRegistrations.clear() }
        }
        registrations.forEach { it() }
    }

    // Runs the registration now if authenticated, otherwise parks it.
    private fun whenAuthenticated(registration: () -> Unit) {
        // The authenticated check and the enqueue happen in one lock section, so a concurrent
        // release cannot run between them and miss this registration.
        val isAuthenticated = synchronized(lock) {
            if (disposed) return
            if (!authenticated) waitingRegistrations += registration
            authenticated
        }
        if (isAuthenticated) registration()
    }

    internal fun onTokenRetrieved(token: String?) {
        // After dispose the token is ignored. Otherwise analytics is captured for the failure
        // report.
        val analytics = synchronized(lock) {
            if (disposed) return
            this.analytics
        }
        // A null, empty or whitespace token is reported as a retrieval failure and nothing is
        // registered.
        if (token.isNullOrBlank()) {
            NotificationsLog.w("Device token is empty, aborting token register")
            analytics?.tokenRetrievalFailed()
            return
        }
        NotificationsLog.d("Device token retrieved")
        val region = dependencies.deviceInfo.region
        // Account, region, build, advertisement id and the second token are captured now, when the
        // token arrives, even if the registration itself runs later after authentication.
        val request = RegisterTokenRequest(
            dependencies.identification.player.accountId,
            token,
            region.languageCode,
            region.countryCode,
            region.timeZoneOffset,
            dependencies.identification.gameBuildNumber,
            dependencies.trackingTransparency.advertisementId,
            dependencies.pushTokenProvider.getFcmToken(),
        )
        whenAuthenticated {
            // The client is looked up again because the registration may run long after this call.
            // A dispose in between skips the request.
            val client = synchronized(lock) { if (disposed) null else pushApiClient } ?: return@whenAuthenticated
            client.registerDeviceToken(
                dependencies.deviceInfo.system.platform,
                dependencies.identification.tenantId,
                request,
            ) { registration ->
                if (registration is Outcome.Failure) {
                    NotificationsLog.e(
                        "Error registering device token",
                        Exception(registration.error.message),
                    )
                }
            }
        }
    }

    override fun requestAuthorization() {
        NotificationsLog.i("Authorization requested.")
        if (!requireInitialized("requestAuthorization")) return
        // granted true stores dontAskAgain false, false stores true, and null passes null so the
        // stored flag is left alone. The status is read from the platform when the answer arrives.
        platform.requestAuthorizationAnswer { granted, _ -> onAuthorizationChanged(platform.authorizationStatus, granted?.not()) }
    }

    /**
     * Also called with answers that arrive after dispose, which are dropped before any side effect
     * happens.
     */
    internal fun onAuthorizationChanged(status: NotificationAuthorizationStatus, dontAskAgain: Boolean?) {
        // dontAskAgain == null means the request ended without a user answer.
        val analytics = synchronized(lock) {
            if (disposed) {
                NotificationsLog.d("An authorization answer arrived after disposal; it is dropped.")
                return
            }
            this.analytics
        }
        when (dontAskAgain) {
            null -> NotificationsLog.d(
                "The authorization request ended with no user answer. The do-not-ask-again flag does not change.",
            )
            else -> {
                val stored: Outcome<Unit, KeyValueStorageFailure> =
                    dependencies.preferences.setInt("dont_ask_again.v1", if (dontAskAgain) 1 else 0)
                if (stored is Outcome.Failure) {
                    NotificationsLog.e(
                        "Failed to store the do-not-ask-again flag. ${stored.error.message}",
                        stored.error.cause,
                    )
                }
            }
        }
        // The event is emitted even when analytics is null.
        analytics?.permissionStatus(status)
        authorizationChangedEmitter.emit(status)
    }

    override fun scheduleLocalNotification(notification: LocalNotification): Outcome<ScheduleOutcome, NotificationsScheduleFailure> =
        when (val scheduled = schedule(listOf(notification))) {
            is Outcome.Success -> {
                // On success schedule returns exactly one entry per input, so single holds for a
                // one-item list.
                val entry = scheduled.value.single()
                // Only a successful schedule produces a per-notification analytics event.
                analytics?.notificationScheduled(entry.outcome.id, entry.analytics)
                Outcome.Success(entry.outcome)
            }
            is Outcome.Failure -> scheduled
        }

    override fun scheduleLocalNotifications(notifications: List<LocalNotification>): Outcome<List<ScheduleOutcome>, NotificationsScheduleFailure> =
        when (val scheduled = schedule(notifications)) {
            is Outcome.Success -> {
                // An empty input list still passes the initialized and authorization checks, saves
                // the cache and reports a bulk event with two empty lists.
                val analytics = analytics
                // One bulk event over all scheduled notifications.
                analytics?.bulkNotificationsScheduled(
                    scheduled.value.map { it.outcome.id },
                    scheduled.value.map { it.analytics },
                )
                Outcome.Success(scheduled.value.map { it.outcome })
            }
            is Outcome.Failure -> scheduled
        }

    override fun cancelScheduledNotification(id: String): Outcome<Unit, NotificationsCancelFailure> {
        // The cache is handed to cancel only while initialized; otherwise the caller gets
        // INVALID_OPERATION and a log line.
        val cache = synchronized(lock) { if (initialized) cache else null } ?: run {
            logNotInitialized("cancelScheduledNotification")
            return Outcome.Failure(
                NotificationsCancelFailure(NotificationsCancelFailureKind.INVALID_OPERATION, NOT_INITIALIZED_MESSAGE),
            )
        }
        val result = cancel(listOf(id), cache)
        // No analytics event is reported when any part fails, including a CACHE_SAVE failure after
        // some ids were cancelled.
        if (result is Outcome.Success) analytics?.notificationCanceled(id)
        return result
    }

    override fun cancelScheduledNotifications(ids: List<String>): Outcome<Unit, NotificationsCancelFailure> {
        val cache = synchronized(lock) { if (initialized) cache else null } ?: run {
            logNotInitialized("cancelScheduledNotifications")
            return Outcome.Failure(
                NotificationsCancelFailure(NotificationsCancelFailureKind.INVALID_OPERATION, NOT_INITIALIZED_MESSAGE),
            )
        }
        val result = cancel(ids, cache)
        // The bulk event covers all ids only when every id succeeded; a partial success reports
        // nothing.
        if (result is Outcome.Success) analytics?.bulkNotificationsCanceled(ids)
        return result
    }

    override fun cancelAllScheduledNotifications() {
        val cache = synchronized(lock) { if (initialized) cache else null } ?: run {
            logNotInitialized("cancelAllScheduledNotifications")
            return
        }
        // The platform is cleared first. The cache keys are then snapshotted for the event, and
        // the cache is cleared last.
        platform.cancelAllPending()
        val canceled = synchronized(lock) { cache.scheduledNotifications.keys.toList() }
        // An empty cache produces no bulk event.
        if (canceled.isNotEmpty()) analytics?.bulkNotificationsCanceled(canceled)
        synchronized(lock) { cache.clear() }
    }

    override fun clearNotificationsFromStatusBar() {
        // No initialized check; the call goes straight to the platform.
        platform.clearStatusBar()
    }

    override fun preloadRemoteImageUrl(
        url: String?,
        completion: (Outcome<String, NotificationsPreloadFailure>) -> Unit,
    ) {
        // The empty-url check comes before the initialized gate.
        if (url.isNullOrBlank()) {
            // The completion is called synchronously on this thread for both early failures.
            completion(
                Outcome.Failure(NotificationsPreloadFailure(NotificationsPreloadFailureKind.GENERAL, EMPTY_URL_MESSAGE)),
            )
            return
        }
        val imageHandler = synchronized(lock) { if (initialized) imageHandler else null } ?: run {
            logNotInitialized("preloadRemoteImageUrl")
            completion(
                Outcome.Failure(
                    NotificationsPreloadFailure(NotificationsPreloadFailureKind.INVALID_OPERATION, NOT_INITIALIZED_MESSAGE),
                ),
            )
            return
        }
        // On success, completion is left to the image handler.
        imageHandler.downloadAndCacheImage(url, completion)
    }

    override fun preloadRemoteImageUrls(
        urls: List<String>,
        completion: (index: Int, Outcome<String, NotificationsPreloadFailure>) -> Unit,
    ) {
        // Each url is handled on its own with its index; one failure does not stop the rest. An
        // empty list never calls completion.
        urls.forEachIndexed { index, url ->
            preloadRemoteImageUrl(url) { outcome -> completion(index, outcome) }
        }
    }

    override fun clearCachedImages() {
        val imageHandler = synchronized(lock) { if (initialized) imageHandler else null } ?: run {
            logNotInitialized("clearCachedImages")
            return
        }
        // Runs only while initialized; otherwise the call is logged and does nothing.
        imageHandler.clearCachedImages()
    }

    override fun openSettings() {
        // No initialized check; the call goes straight to the platform.
        platform.openSettings()
    }

    override fun lastInteractedNotification(): ReceivedNotification? =
        platform.lastInteracted()?.let(::inServiceZone)

    // Cancels each id on the platform and drops it from the cache. Failures
    // are collected; the cache is saved once if at least one id succeeded.
    private fun cancel(
        ids: List<String>,
        cache: NotificationsCache,
    ): Outcome<Unit, NotificationsCancelFailure> {
        // Example: for ids [a, b, c], a is cached and cancelled, b fails on the platform, and c is
        // cancelled but not cached. That gives 2 errors out of 3, so the cache is saved and the
        // aggregate of 2 is returned. An empty list saves nothing and succeeds.
        val errors = ArrayList<NotificationsCancelIdFailure>()
        for (id in ids) {
            when (val cancelled = platform.cancelPending(id)) {
                is Outcome.Success -> {
                    // The lookup and the removal share one lock section, so another thread cannot
                    // remove the same id between them.
                    val wasCached = synchronized(lock) {
                        val wasCached = cache.scheduledNotifications.containsKey(id)
                        if (wasCached) cache.remove(id)
                        wasCached
                    }
                    if (!wasCached) {
                        NotificationsLog.w(
                            "Notification cancelled on the OS but not found in the SDK cache " +
                                "(ID=$id); possible cache desync.",
                        )
                        errors += NotificationsCancelIdFailure(
                            NotificationsCancelIdFailureKind.INVALID_OPERATION,
                            NOT_SCHEDULED_MESSAGE,
                        )
                    }
                }
                is Outcome.Failure -> errors += cancelled.error
            }
        }
        // The save is skipped only when every id failed, which leaves the cache untouched.
        if (errors.size < ids.size) {
            val saved = synchronized(lock) { cache.save() }
            if (saved is Outcome.Failure) {
                // A save failure replaces the per-id errors in the result.
                return Outcome.Failure(
                    NotificationsCancelFailure(NotificationsCancelFailureKind.CACHE_SAVE, saved.error.message),
                )
            }
        }
        return if (errors.isEmpty()) {
            Outcome.Success(Unit)
        } else {
            // Errors keep the order of the ids that produced them.
            Outcome.Failure(NotificationsCancelFailure.aggregate(errors))
        }
    }

    internal fun onAppForeground() {
        // The flag is set and the queue drained in one lock section. Handlers run outside it, in
        // arrival order.
        val held = synchronized(lock) {
            if (disposed) return
            appInForeground = true
            takeHeld()
        }
        held.forEach { handleReceived(it) }
    }

    internal fun onAppBackground() {
        // Deliveries from now on are held until the next foreground callback or a positive
        // lifecycle check.
        synchronized(lock) { appInForeground = false }
    }

    internal fun onNotificationDelivered(notification: ReceivedNotification) {
        val held = synchronized(lock) {
            if (disposed) return
            // Always appended first, so any earlier held deliveries are handled ahead of this one.
            heldDeliveries += notification
            if (appInForeground) takeHeld() else null
        }
        if (held != null) {
            held.forEach { handleReceived(it) }
            return
        }
        // Without a foreground activity the delivery stays held until one resumes.
        if (!dependencies.lifecycle.isInForeground()) {
            NotificationsLog.d(
                "Notification ${notification.id} arrived while no activity of the app is in the " +
                    "foreground; it is handled when one resumes.",
            )
            return
        }
        val replay = synchronized(lock) {
            // disposed is checked again because the lock was released for the lifecycle query.
            if (disposed) return
            takeHeld()
        }
        replay.forEach { handleReceived(it) }
    }

    // Only call under [lock].
    private fun takeHeld(): List<ReceivedNotification> {
        // Returns a copy so the caller can iterate outside the lock while the list is refilled.
        val held = heldDeliveries.toList()
        heldDeliveries.clear()
        return held
    }

    // A throwing handler is logged so it does not stop the remaining deliveries.
    private fun handleReceived(notification: ReceivedNotification) {
        // Only RuntimeException is caught; any other throwable propagates and stops the remaining
        // items in the batch.
        try {
            onNotificationReceived(inServiceZone(notification))
        } catch (error: RuntimeException) {
            NotificationsLog.e("The received-notification handler threw.", error)
        }
    }

    // Re-expresses a local fire time in the service zone; other deliveries pass through.
    private fun inServiceZone(notification: ReceivedNotification): ReceivedNotification {
        // Only a LOCAL fire time is converted. A missing or other kind passes through unchanged.
        val fireTime = notification.fireDate ?: return notification
        if (fireTime.kind != NotificationFireTimeKind.LOCAL) return notification
        val zone = dependencies.zone()
        // Round-trips through epoch milliseconds in the current zone. An equal result returns the
        // same instance; otherwise a copy is made that differs only in fireDate.
        val inZone = NotificationFireTime.fromEpochMillisLocal(fireTime.toEpochMillis(zone), zone)
        return if (inZone == fireTime) {
            notification
        } else {
            ReceivedNotification(
                notification.id,
                notification.channelId,
                notification.title,
                notification.description,
                notification.campaignId,
                notification.source,
                inZone,
                notification.deliveryDate,
                notification.customId,
            )
        }
    }

    private fun onNotificationReceived(notification: ReceivedNotification) {
        // Cache and analytics are captured together. After dispose the delivery is dropped without
        // emitting.
        val (cache, analytics) = synchronized(lock) {
            if (disposed) return
            this.cache to this.analytics
        }
        // Non-local notifications are only logged and emitted.
        if (notification.source != NotificationSource.LOCAL) {
            NotificationsLog.w(
                "Received a notification that is not local, skipping processing. " +
                    "Only local notifications are cached and processed by the SDK. " +
                    notificationDataJson(notification),
            )
            // Non-local deliveries skip the cache and analytics but still reach subscribers.
            notificationReceivedEmitter.emit(notification)
            return
        }
        if (cache != null) {
            // Removal and save share one lock section. A failed save ends handling, so neither
            // analytics nor the event fires.
            val saved = synchronized(lock) {
                cache.remove(notification.id)
                cache.save()
            }
            if (saved is Outcome.Failure) {
                NotificationsLog.e(
                    "Failed to save the cache for the received notification ${notification.id}: ${saved.error.message}",
                )
                return
            }
        }
        // A missing fire time becomes MIN_VALUE. The delivery time then falls back to the
        // platform's recorded time, then to the fire time.
        val fireTime = notification.fireDate ?: NotificationFireTime.MIN_VALUE
        val deliveryTime = notification.deliveryDate
            ?: platform.popDeliveryTime(notification.id)
            ?: fireTime
        val analyticsNotification = AnalyticsNotification(
            notification.channelId,
            notification.campaignId,
            notification.customId,
            fireTime,
        )
        // Delivered and opened are reported together with false as the last argument, whereas the
        // reports made during initialize pass true.
        analytics?.notificationDelivered(notification.id, analyticsNotification, deliveryTime, false)
        analytics?.notificationOpened(
            notification.id, analyticsNotification,
            deliveryTime, localNow(),
            false,
        )
        notificationReceivedEmitter.emit(notification)
    }

    /**
     * Builds a one-object JSON string by hand. Source is appended raw without quotes, and a
     * missing fire date is written as MIN_VALUE. A missing delivery date passes null to
     * appendString.
     */
    private fun notificationDataJson(data: ReceivedNotification): String {
        val zone = dependencies.zone()
        val out = StringBuilder("{\"notification_data\":{")
        out.append("\"Id\":"); NewtonsoftJson.appendString(out, data.id)
        out.append(",\"ChannelId\":"); NewtonsoftJson.appendString(out, data.channelId)
        out.append(",\"Title\":"); NewtonsoftJson.appendString(out, data.title)
        out.append(",\"Description\":"); NewtonsoftJson.appendString(out, data.description)
        out.append(",\"CampaignId\":"); NewtonsoftJson.appendString(out, data.campaignId)
        out.append(",\"Source\":"); out.append(data.source.value)
        out.append(",\"FireDate\":")
        NewtonsoftJson.appendString(
            out,
            ScheduledNotificationJson.writeDate(
                data.fireDate ?: NotificationFireTime.MIN_VALUE, zone,
            ),
        )
        out.append(",\"DeliveryDate\":")
        NewtonsoftJson.appendString(out, data.deliveryDate?.let { ScheduledNotificationJson.writeDate(it, zone) })
        out.append(",\"CustomId\":"); NewtonsoftJson.appendString(out, data.customId)
        out.append("}}")
        return out.toString()
    }

    private fun localNow(): NotificationFireTime =
        NotificationFireTime.fromEpochMillisLocal(
            dependencies.dateProvider.nowEpochMillis,
            dependencies.zone(),
        )

    /** A scheduled notification together with its analytics payload. */
    class Scheduled(
        val outcome: ScheduleOutcome,
        val analytics: AnalyticsNotification,
    )

    /**
     * Schedules the batch in order. A failure cancels what this call has
     * scheduled so far and reports the resolved values collected up to it.
     */
    private fun schedule(
        notifications: List<LocalNotification>,
    ): Outcome<List<Scheduled>, NotificationsScheduleFailure> {
        // Snapshots the three components in one lock section. Before initialize finishes, all
        // three come back null.
        val (currentConfig, currentCache, currentImageHandler) = synchronized(lock) {
            if (!initialized) {
                Triple<NotificationsInitConfig?, NotificationsCache?, NotificationsImageHandler?>(null, null, null)
            } else {
                Triple<NotificationsInitConfig?, NotificationsCache?, NotificationsImageHandler?>(
                    config, cache, imageHandler,
                )
            }
        }
        // One check covers the not-initialized case for every component.
        if (currentConfig == null || currentCache == null || currentImageHandler == null) {
            return scheduleFailure(NotificationsScheduleFailureKind.INVALID_OPERATION, NOT_INITIALIZED_MESSAGE)
        }

        // For 1 the log reads "notification"; for 0 or 2 it reads "notifications".
        val plural = if (notifications.size > 1) "s" else ""
        NotificationsLog.i("Scheduling ${notifications.size} notification$plural.")
        // Authorization is checked only after the initialized check and the log line.
        if (platform.authorizationStatus != NotificationAuthorizationStatus.AUTHORIZED) {
            return scheduleFailure(NotificationsScheduleFailureKind.INVALID_OPERATION, NOT_AUTHORIZED_MESSAGE)
        }

        // scheduledSoFar holds only platform successes. resolvedSoFar also records the
        // notification whose image or platform schedule failed, but not one whose channel could
        // not be resolved.
        val scheduledSoFar = ArrayList<Scheduled>(notifications.size)
        val resolvedSoFar = ArrayList<ResolvedNotificationValues>(notifications.size)

        // Rolls back through cancel, which also saves the cache when any id was removed. The
        // rollback's own result is ignored, and the failure carries the values resolved so far.
        fun failWith(failure: Outcome.Failure<NotificationsScheduleFailure>): Outcome<List<Scheduled>, NotificationsScheduleFailure> {
            cancel(scheduledSoFar.map { it.outcome.id }, currentCache)
            return failure.withResolvedValues(resolvedSoFar)
        }

        for (notification in notifications) {
            // The notification's own channel wins, then the id of the first configured channel.
            // With no channels, or a first channel without an id, the batch fails and earlier
            // items are rolled back.
            val channelId = notification.channelId
                ?: currentConfig.channels.firstOrNull()?.id
                ?: return failWith(
                    Outcome.Failure(
                        NotificationsScheduleFailure(
                            NotificationsScheduleFailureKind.GENERAL,
                            INDEX_OUT_OF_RANGE_MESSAGE,
                        ),
                    ),
                )

            when (val image = processNotificationImage(notification, currentImageHandler)) {
                is Outcome.Failure -> {
                    resolvedSoFar += ResolvedNotificationValues(channelId, false, null)
                    return failWith(image)
                }
                is Outcome.Success -> {
                    val resolvedImageUrl = image.value
                    resolvedSoFar += ResolvedNotificationValues(channelId, true, resolvedImageUrl)
                    val prepared = notification.resolved(channelId, resolvedImageUrl)

                    // The platform schedule and the cache add share one lock section, so the cache
                    // never lists an id the platform did not accept.
                    val scheduledId = synchronized(lock) {
                        val scheduled = platform.schedule(prepared)
                        if (scheduled is Outcome.Success) {
                            currentCache.add(scheduled.value, ScheduledNotification(prepared))
                        }
                        scheduled
                    }
                    when (scheduledId) {
                        is Outcome.Success -> {
                            val id = scheduledId.value
                            // Logs show the custom id when present, otherwise the title.
                            val displayName = notification.customId ?: notification.title
                            NotificationsLog.d("Scheduled notification '$displayName'")
                            scheduledSoFar += Scheduled(
                                ScheduleOutcome(id, channelId, resolvedImageUrl),
                                AnalyticsNotification(
                                    channelId,
                                    prepared.campaignId,
                                    prepared.customId,
                                    prepared.fireTime,
                                ),
                            )
                        }
                        is Outcome.Failure -> {
                            val notificationIdentifier = notification.customId ?: notification.title
                            NotificationsLog.e(
                                "Error scheduling notification '$notificationIdentifier'",
                                Exception(scheduledId.error.message),
                            )
                            return failWith(scheduledId)
                        }
                    }
                }
            }
        }

        // One save covers the whole batch. On failure no rollback cancel runs, and resolvedSoFar
        // covers every notification.
        val saved = synchronized(lock) { currentCache.save() }
        if (saved is Outcome.Failure) {
            return Outcome.Failure(
                NotificationsScheduleFailure(
                    NotificationsScheduleFailureKind.CACHE_SAVE,
                    saved.error.message,
                ).withResolvedValues(resolvedSoFar),
            )
        }

        return Outcome.Success(scheduledSoFar)
    }

    /**
     * Resolves the notification image to a local path. A url that is not
     * available locally fails the schedule unless the notification allows
     * showing without an image.
     */
    private fun processNotificationImage(
        notification: LocalNotification,
        imageHandler: NotificationsImageHandler,
    ): Outcome<String?, NotificationsScheduleFailure> {
        // A null or blank url succeeds with the url as given, so scheduling continues without an
        // image.
        val imageUrl = notification.imageUrl
        if (imageUrl.isNullOrBlank()) return Outcome.Success(imageUrl)

        // A url that already exists locally is used as the path itself. Otherwise the handler's
        // cached copy is tried, and any fetch failure counts as not local.
        val localPath = if (imageHandler.existsLocally(imageUrl)) {
            imageUrl
        } else {
            when (val fetched = imageHandler.fetchCachedImage(imageUrl)) {
                is Outcome.Success -> fetched.value
                is Outcome.Failure -> null
            }
        }
        // Example: a url with no local copy and SHOW_WITHOUT_IMAGE fallback succeeds with null.
        // Any other fallback fails the schedule with GENERAL.
        return when {
            localPath != null -> Outcome.Success(localPath)
            notification.imageFallback == NotificationImageFallback.SHOW_WITHOUT_IMAGE -> {
                NotificationsLog.w(
                    "Image '$imageUrl' does not exist locally, but ShowWithoutImage fallback was used.",
                )
                Outcome.Success(null)
            }
            else -> {
                NotificationsLog.e(
                    "Image '$imageUrl' does not exist locally, will not schedule notification.",
                )
                scheduleFailure(NotificationsScheduleFailureKind.GENERAL, "Missing notification image ($imageUrl)")
            }
        }
    }

    /** Reports the notification the app was opened from, if any. */
    private fun processOpenedNotification(analytics: NotificationsAnalytics, engineOffsetSeconds: Int?) {
        // Uses the raw platform record, without inServiceZone, and applies the engine offset to
        // its dates instead.
        val lastNotification = platform.lastInteracted() ?: return

        val presentDate = localNow()
        val scheduleDate = withEngineOffset(lastNotification.fireDate ?: NotificationFireTime.MIN_VALUE, engineOffsetSeconds)
        val clickedNotificationId = lastNotification.id
        val notificationData = AnalyticsNotification(
            lastNotification.channelId,
            lastNotification.campaignId,
            lastNotification.customId,
            scheduleDate,
        )
        // Without a recorded delivery date, the adjusted fire date stands in for it.
        val clickDeliveryDate = lastNotification.deliveryDate
            ?.let { withEngineOffset(it, engineOffsetSeconds) }
            ?: scheduleDate
        analytics.notificationOpened(clickedNotificationId, notificationData, clickDeliveryDate, presentDate, true)
    }

    /** Reports delivery analytics for cached notifications whose fire time has passed. */
    private fun processCachedNotifications(
        cache: NotificationsCache,
        analytics: NotificationsAnalytics,
        engineOffsetSeconds: Int?,
    ) {
        val deliveredIds = synchronized(lock) { cache.getExpiredNotifications() }
        for (id in deliveredIds) {
            val deliveryStatus = platform.status(id)
            // Popped for every expired id, including ones skipped below.
            val deliveryTime = platform.popDeliveryTime(id)
            if (deliveryStatus != NotificationDeliveryStatus.DELIVERED && deliveryTime == null) {
                NotificationsLog.w(
                    "Notification with id '$id' was expected to be delivered, but its status is " +
                        "${deliveryStatus.wireName} and we don't have a delivery date for it. " +
                        "Skipping analytics events for this notification.",
                )
                continue
            }

            // Ids no longer in the cache are skipped silently.
            val notification = synchronized(lock) { cache.scheduledNotifications[id] } ?: continue
            val fireDate = withEngineOffset(notification.fireDate, engineOffsetSeconds)
            val notificationData = AnalyticsNotification(
                notification.channelId,
                notification.campaignId,
                notification.customId,
                fireDate,
            )
            // Without a delivery time, the adjusted fire date is used as the delivery time.
            analytics.notificationDelivered(id, notificationData, deliveryTime ?: fireDate, true)

            val wasDelivered = deliveryStatus == NotificationDeliveryStatus.DELIVERED
            val hasDeliveryTime = deliveryTime != null
            if (wasDelivered != hasDeliveryTime) {
                analytics.notificationDeliveredAbnormally(id, notificationData, deliveryStatus, deliveryTime, true)
            }
        }
    }

    // An offset-less fire time gets the engine's UTC offset when that differs
    // from the device zone's current offset.
    private fun withEngineOffset(fireTime: NotificationFireTime, engineOffsetSeconds: Int?): NotificationFireTime {
        // A fire time with any kind other than UNSPECIFIED, or one that already has an offset, is
        // returned untouched.
        if (fireTime.kind != NotificationFireTimeKind.UNSPECIFIED || fireTime.utcOffsetSeconds != null) {
            return fireTime
        }
        if (engineOffsetSeconds == null || fireTime == NotificationFireTime.MIN_VALUE) return fireTime
        val zone = dependencies.zone()
        val zoneOffsetMillis = zone.getOffset(dependencies.dateProvider.nowEpochMillis)
        // Example: an engine offset of 3600 against a zone offset of 3600000 leaves the value as
        // is, while a zone offset of 0 yields a copy with utcOffsetSeconds 3600.
        return if (engineOffsetSeconds * MILLIS_PER_SECOND == zoneOffsetMillis) {
            fireTime
        } else {
            fireTime.copy(utcOffsetSeconds = engineOffsetSeconds)
        }
    }

    private fun requireInitialized(operation: String): Boolean {
        // Reads initialized alone, which dispose leaves true.
        val isInitialized = synchronized(lock) { initialized }
        if (!isInitialized) logNotInitialized(operation)
        return isInitialized
    }

    private fun logNotInitialized(operation: String) = NotificationsLog.e(
        "$NOT_INITIALIZED_MESSAGE '$operation' did nothing.",
    )

    /**
     * Generic in T so it can serve any success type.
     */
    private fun <T> scheduleFailure(
        kind: NotificationsScheduleFailureKind,
        message: String,
    ): Outcome<T, NotificationsScheduleFailure> =
        Outcome.Failure(NotificationsScheduleFailure(kind, message))

    /**
     * Wraps the error's own withResolvedValues in a new Failure.
     */
    private fun Outcome.Failure<NotificationsScheduleFailure>.withResolvedValues(
        values: List<ResolvedNotificationValues>,
    ): Outcome.Failure<NotificationsScheduleFailure> =
        Outcome.Failure(error.withResolvedValues(values))

    fun dispose() {
        // A second call returns at once. Flag, queues and stop handle change in one lock section,
        // and the listener removal and stop run outside it.
        val stop = synchronized(lock) {
            if (disposed) return
            disposed = true
            waitingRegistrations.clear()
            heldDeliveries.clear()
            stopLifecycle.also { stopLifecycle = null }
        }
        platform.setReceivedListener(null)
        dependencies.authentication.authenticated.unsubscribe(this)
        stop?.invoke()
    }
}
