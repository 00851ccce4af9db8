package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig

/**
 * DomainEvent carrying received AdsConfig; it has no analytics mapping.
 */
data class CadsConfigReceivedEvent(val config: AdsConfig) : DomainEvent
