/*
 * Wraps a Throwable as an exception analytics event. Its single "error" property holds the text
 * that getStackTrace returns for StackTraceLines.Until(5).
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.utils.StackTraceLines
import com.brirarix.libs.ads.core.utils.getStackTrace
import java.io.IOException

data class ExceptionEvent(val error: Throwable) : Trackeable {

    @Throws(IOException::class)
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(EventType.exception, mapOf(
                "error" to
                        getStackTrace(error, StackTraceLines.Until(5))))
    }
}
