/*
 * Domain event that pairs a banner id with its new refresh status. It has no analytics mapping.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.eldatec.libs.ads.core.domain.events.DomainEvent

data class BannerRefreshUpdateStatus(
    val bannerId: String,
    val newStatus: RefreshBannerStatus
) : DomainEvent
