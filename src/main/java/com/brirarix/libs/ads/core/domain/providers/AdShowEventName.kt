package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.analytics.EventType

/**
 * Each constant maps itself to the analytics EventType used for tracking.
 */
enum class AdShowEventName {
    ViewStarted {
        override fun toTrackingEventType() =
            EventType.viewStart
    },
    ViewCompleted {
        override fun toTrackingEventType() =
            EventType.viewCompleted
    },
    ViewError {
        override fun toTrackingEventType() =
            EventType.viewError
    },
    ViewClicked {
        override fun toTrackingEventType() =
            EventType.viewClick
    },
    /**
     * Shares EventType.viewClose with ViewClosed, so tracking records both under the same type.
     */
    VideoRewarded {
        override fun toTrackingEventType() =
            EventType.videoRewarded
    },
    VideoNotRewarded {
        override fun toTrackingEventType() =
            EventType.videoNotRewarded
    },
    ViewClosed {
        override fun toTrackingEventType() =
            EventType.viewClose
    },
    ViewRequest {
        override fun toTrackingEventType() =
            EventType.viewRequest
    };

    abstract fun toTrackingEventType(): EventType
}
