/*
 * Models the three outcomes of running a waterfall. Each outcome gives a cached-ad count, a result
 * string and the notification type to emit.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.events.NotificationEventType

/**
 * Both filled variants notify ready. Only NotFilled notifies notReady, and it always reports zero
 * cached ads.
 */
sealed class WaterfallExecutionResult {
    data class Filled(val adsCached: Int) : WaterfallExecutionResult() {
        override fun adsCached(): Int = adsCached
        override fun result(): String = "filled"
        override fun toNotificationEventType(): NotificationEventType = NotificationEventType.ready
    }

    data class PartiallyFilled(val adsCached: Int) : WaterfallExecutionResult() {
        override fun adsCached(): Int = adsCached
        override fun result(): String = "partially_filled"
        override fun toNotificationEventType(): NotificationEventType = NotificationEventType.ready
    }

    /**
     * A singleton object, since it carries no count.
     */
    object NotFilled : WaterfallExecutionResult() {
        override fun adsCached(): Int = 0
        override fun result(): String = "not_filled"
        override fun toNotificationEventType(): NotificationEventType = NotificationEventType.notReady
    }

    abstract fun adsCached(): Int

    abstract fun result(): String

    abstract fun toNotificationEventType(): NotificationEventType
}
