package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.analytics.EventType

enum class WaterfallEntryCacheEventType {
    success {
        override fun toTrackingEventType(): EventType {
            return EventType.cacheSuccess
        }
    },
    failure {
        override fun toTrackingEventType(): EventType {
            return EventType.cacheFail
        }
    },
    request {
        override fun toTrackingEventType(): EventType {
            return EventType.cacheRequest
        }
    },
    timeout {
        override fun toTrackingEventType(): EventType {
            return EventType.cacheTimeout
        }
    },
    /**
     * alreadyCached is tracked as cacheSuccess, so the two cannot be told apart by event type
     * alone.
     */
    alreadyCached {
        override fun toTrackingEventType(): EventType {
            return EventType.cacheSuccess
        }
    };

    abstract fun toTrackingEventType(): EventType
}
