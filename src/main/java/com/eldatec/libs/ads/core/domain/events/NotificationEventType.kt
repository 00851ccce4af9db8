/*
 * Lists the kinds of ad notification that a NotificationEvent can carry.
 */
package com.eldatec.libs.ads.core.domain.events

enum class NotificationEventType {
    viewClick,
    viewStart,
    viewFail,
    viewClose,
    videoRewarded,
    videoNotRewarded,
    notValidType,
    viewCompleted,
    ready,
    notReady
}
