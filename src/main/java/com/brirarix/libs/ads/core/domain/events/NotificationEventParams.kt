/*
 * Ad type, tag and optional native ad view carried by a notification; adView defaults to null when
 * omitted.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.events.DomainEvent

data class NotificationEventParams(
        val adType: AdType,
        val tag: String,
        val adView: NativeAdView? = null
) : DomainEvent
