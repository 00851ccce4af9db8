/*
 * Bundles every service, storage, platform hook and executor the notifications code depends on
 * into one constructor-filled holder. The clock and time zone default to the system ones, and a
 * caller can pass replacements. The zone is a function, so it is read again on each use rather
 * than captured once at construction. serialExecutor supplies a one-thread executor that can be
 * passed in as the executor dependency.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.trackingtransparency.TrackingTransparency
import com.beltatia.platform.services.authentication.AuthenticationSignals
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import com.beltatia.platform.utilities.filesystem.FileSystem
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class NotificationsDependencies(
    val analytics: Analytics,
    val deviceInfo: DeviceInfo,
    val identification: Identification,
    val networking: Networking,
    val trackingTransparency: TrackingTransparency,
    val authentication: AuthenticationSignals,
    val platform: NotificationsPlatform,
    val pushTokenProvider: PushTokenProvider,
    val preferences: KeyValueStorage,
    val fileSystem: FileSystem,
    val streamingAssets: StreamingAssetImageSource?,
    val executor: Executor,
    val lifecycle: NotificationsLifecycleSource,
    val dateProvider: DateProvider = SystemDateProvider(),
    val zone: () -> TimeZone = { TimeZone.getDefault() },
) {
    companion object {
        private const val KEEP_ALIVE_SECONDS = 30L

        /**
         * With a core size of 0, a maximum of 1 and an unbounded queue, the pool never grows past
         * one worker. Tasks queue up and run one at a time in submission order. The worker ends
         * after 30 idle seconds and is recreated on the next submit. It is a daemon thread, so it
         * does not keep the JVM alive.
         */
        fun serialExecutor(): Executor = ThreadPoolExecutor(
            0,
            1,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            ThreadFactory { runnable ->
                Thread(runnable, "WildlifePlatform-Notifications").apply { isDaemon = true }
            },
        )
    }
}
