package com.beltatia.platform.api.notifications

/** Classification of a [NotificationsBuildFailure]. */
enum class NotificationsBuildFailureKind {
    /** The build was requested in an invalid state. */
    INVALID_OPERATION,

    /** Build-time validation failed. */
    CONSTRAINT,
}
