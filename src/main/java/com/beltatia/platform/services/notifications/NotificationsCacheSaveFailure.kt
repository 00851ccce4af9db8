package com.beltatia.platform.services.notifications

/** The cause of a [NotificationsCache.save] failure. */
public data class NotificationsCacheSaveFailure(public val message: String)
