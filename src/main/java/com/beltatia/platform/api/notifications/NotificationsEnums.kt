/*
 * Maps each NotificationSource value to its wire string; because the when is exhaustive, any new
 * constant needs its own branch.
 */
package com.beltatia.platform.api.notifications

/** Wire string for [NotificationSource]. */
public val NotificationSource.wireName: String
    get() = when (this) {
        NotificationSource.UNKNOWN -> "Unknown"
        NotificationSource.LOCAL -> "Local"
        NotificationSource.REMOTE -> "Remote"
    }
