/*
 * Holds the ad type and location of a notification, and is itself a DomainEvent.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType

data class NotificationEventParams(
    val adType: AdType,
    val location: String
) : DomainEvent
