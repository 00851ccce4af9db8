package adsmanager.core.analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * An ad opportunity that records when it reached each [AdPerfState].
 */
internal interface AdOpportunity {
    /** Epoch milliseconds at which each reached state was entered. */
    val stateTimestamps: Map<AdPerfState, Long>
}

/** Formats epoch milliseconds as "YYYY-MM-DD HH:MM:SS.mmm" (UTC). */
internal fun Long.toAnalyticsFormat(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(this))
