package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformError

/**
 * Failure raised while building a notification, classified by [kind].
 */
data class NotificationsBuildFailure(
    val kind: NotificationsBuildFailureKind,
    override val message: String,
) : PlatformError
