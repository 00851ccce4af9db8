/*
 * Bundles replaceable factories that build the notifications cache, image handler and analytics
 * from the init config and shared dependencies. Each default wires only the config fields and
 * services it needs.
 */
package com.beltatia.platform.services.notifications

import java.util.SimpleTimeZone
import java.util.concurrent.TimeUnit

internal class NotificationsComponents(
  val cache: (config: NotificationsInitConfig, services: NotificationsDependencies) -> NotificationsCache = { config, services ->
    val engineZone: SimpleTimeZone? = config.nowUtcOffsetSeconds?.let { offsetSeconds ->
      SimpleTimeZone(TimeUnit.SECONDS.toMillis(offsetSeconds.toLong()).toInt(), "engine")
    }
    NotificationsCache(
      filePath = config.scheduledNotificationsPath,
      fileSystem = services.fileSystem,
      zone = services.zone,
      engineNow =
        engineZone?.let { zone ->
          { NotificationFireTime.fromEpochMillisLocal(services.dateProvider.nowEpochMillis, zone) }
        },
      now = {
        NotificationFireTime.fromEpochMillisLocal(
          services.dateProvider.nowEpochMillis,
          services.zone(),
        )
      },
    )
  },
  val imageHandler: (config: NotificationsInitConfig, services: NotificationsDependencies) -> NotificationsImageHandler = { config, services ->
    NotificationsImageHandler(
      cache = NotificationsImageCache(
        directory = config.imageCacheDirectory,
        fileSystem = services.fileSystem,
        dateProvider = services.dateProvider,
        streamingAssetsPath = config.streamingAssetsPath,
      ),
      downloader = NotificationsImageDownloader(
        networking = services.networking,
        streamingAssets = services.streamingAssets,
        streamingAssetsPath = config.streamingAssetsPath,
        executor = services.executor,
      ),
      fileSystem = services.fileSystem,
      streamingAssetsPath = config.streamingAssetsPath,
    )
  },
  val analytics: (config: NotificationsInitConfig, services: NotificationsDependencies) -> NotificationsAnalytics = { config, services ->
    NotificationsAnalytics(
      analytics = services.analytics,
      options = config.analyticsOptions,
      isEnabled = config.sendNotificationAnalytics,
      preferences = services.preferences,
      zone = services.zone,
    )
  },
)
