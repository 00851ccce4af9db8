/*
 * Builds, once at construction, the scheduled-notifications JSON path and the nested image-cache
 * directory path under a given root.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.PlatformBindingApi
import java.io.File

@PlatformBindingApi
class NotificationsFiles(root: String) {
    val scheduledNotificationsPath: String =
        File(root, NotificationsConstants.SCHEDULED_NOTIFICATIONS_FILE_NAME).path
    /**
     * Each segment becomes a child of the previous one, so root "/data" gives
     * "/data/WildlifePlatformSDK/Notifications/ImageCache".
     */
    val imageCacheDirectory: String = NotificationsConstants.IMAGE_CACHE_PATH_SEGMENTS.fold(File(root)) { parent, segment ->
        File(parent, segment)
    }.path
}
