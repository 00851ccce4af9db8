/*
 * Checks notification channel config, maps notification failures to PlatformBuildError, derives
 * the init config and assembles NotificationCenterImpl. make creates one executor and one clock
 * and hands each to both the Android platform adapter and NotificationsDependencies. It also fixes
 * the scheduled time zone to a process-wide value. That zone lives in shared object state behind a
 * lock and stays the same for the life of the process unless resetSessionZoneForTest clears it.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity
import android.content.Context

import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsOptions
import com.beltatia.platform.services.notifications.AndroidNotificationsPlatform
import com.beltatia.platform.services.notifications.ApplicationEventsNotificationsLifecycleSource
import com.beltatia.platform.services.notifications.ChannelReconciler
import com.beltatia.platform.services.notifications.FirebasePushTokenProvider
import com.beltatia.platform.services.notifications.NotificationCenterImpl
import com.beltatia.platform.services.notifications.NotificationsDependencies
import com.beltatia.platform.services.notifications.NotificationsFiles
import com.beltatia.platform.services.notifications.NotificationsInitConfig
import com.beltatia.platform.services.notifications.NotificationsStores
import com.beltatia.platform.services.notifications.StreamingAssetImageSource
import com.beltatia.platform.services.platform.builder.PlatformCoreServices
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import com.beltatia.platform.utilities.filesystem.LocalFileSystem
import com.beltatia.platform.utilities.permissions.ActivityRuntimePermissions

import java.util.TimeZone

internal object NotificationsComposer {
    const val NO_CHANNEL_MESSAGE = "At least one notification channel must be set."

    /**
     * Guards firstSessionZone; every read and write of it happens inside synchronized blocks on
     * this object.
     */
    private val sessionZoneLock = Any()
    private var firstSessionZone: TimeZone? = null

    // Returns the default time zone seen by the first call in this process.
    internal fun processSessionZone(): TimeZone =
        synchronized(sessionZoneLock) {
            // The first call stores TimeZone.getDefault(), and later calls return that stored zone
            // even if the device default changes. For example, a first call under UTC keeps
            // returning UTC after the user switches zones.
            firstSessionZone ?: TimeZone.getDefault().also { firstSessionZone = it }
        }

    internal fun resetSessionZoneForTest() {
        synchronized(sessionZoneLock) {
            firstSessionZone = null
        }
    }

    /**
     * Returns null when the channels are valid. An empty list yields NO_CHANNEL_MESSAGE. Otherwise
     * the result is the first non-null ChannelReconciler.validate message in list order, so only
     * the first invalid channel is reported.
     */
    fun channelsError(channels: List<NotificationChannelConfig>): PlatformBuildError? {
        val message =
            when {
                channels.isEmpty() -> NO_CHANNEL_MESSAGE
                else -> channels.firstNotNullOfOrNull { ChannelReconciler.validate(it) }
            }

        return message?.let { PlatformBuildError.InvalidConfig(PlatformService.NOTIFICATIONS, it) }
    }

    /**
     * The failure's message is passed on unchanged, tagged with the NOTIFICATIONS service.
     */
    fun buildError(failure: NotificationsFailure): PlatformBuildError =
        PlatformBuildError.FailedToInitialize(PlatformService.NOTIFICATIONS, failure.message)

    fun initConfig(
        context: Context,
        options: NotificationsOptions,
    ): NotificationsInitConfig {
        // Falls back to the given context when applicationContext is null.
        val applicationContext = context.applicationContext ?: context
        // Both the scheduled-notifications path and the image cache directory are derived from the
        // filesDir path.
        val files = NotificationsFiles(applicationContext.filesDir.path)

        // Notification analytics are always sent here, whatever the options say.
        return NotificationsInitConfig(
            channels = options.channels,
            usePushNotifications = options.usePushNotifications,
            sendNotificationAnalytics = true,
            analyticsOptions = options.analyticsOptions,
            scheduledNotificationsPath = files.scheduledNotificationsPath,
            imageCacheDirectory = files.imageCacheDirectory,
        )
    }

    fun make(
        activity: Activity,
        analytics: Analytics,
        core: PlatformCoreServices,
        currentActivity: () -> Activity?,
    ): NotificationCenterImpl {
        // Same null fallback as initConfig, so the dependencies built below get the application
        // context when one exists.
        val context = activity.applicationContext ?: activity
        // This one executor instance is passed to both the platform adapter and
        // NotificationsDependencies.
        val serial = NotificationsDependencies.serialExecutor()
        // The zone is read once here, and the provider lambda returns the captured value. The
        // platform and the dependencies therefore see the same zone on every call.
        val scheduledZone = processSessionZone()
        val scheduledTimeZoneProvider = { scheduledZone }
        // One clock instance serves as the platform's clock and as the dependencies' dateProvider.
        val clock = SystemDateProvider()
        val platform =
            AndroidNotificationsPlatform.create(
                context = context,
                permissions = ActivityRuntimePermissions(context, currentActivity),
                executor = serial,
                current = currentActivity,
                scheduledTimeZoneProvider = scheduledTimeZoneProvider,
                clock = clock,
            )

        // Analytics comes from the argument and the shared services come from core. The lifecycle
        // source is built from the activity itself, while the other Android-facing pieces get the
        // application context.
        return NotificationCenterImpl(
            NotificationsDependencies(
                analytics = analytics,
                deviceInfo = core.deviceInfo,
                identification = core.identification,
                networking = core.networking,
                trackingTransparency = core.trackingTransparency,
                authentication = core.authentication,
                platform = platform,
                pushTokenProvider = FirebasePushTokenProvider(context),
                preferences = NotificationsStores.makePreferences(context),
                fileSystem = LocalFileSystem(),
                streamingAssets = StreamingAssetImageSource(context),
                executor = serial,
                lifecycle = ApplicationEventsNotificationsLifecycleSource(activity),
                dateProvider = clock,
                zone = scheduledTimeZoneProvider,
            ),
        )
    }
}
