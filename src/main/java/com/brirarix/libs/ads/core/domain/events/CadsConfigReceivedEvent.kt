/*
 * Domain event that carries a received ads configuration. It has no analytics conversion of its
 * own.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.DomainEvent

data class CadsConfigReceivedEvent(val config: AdsConfig) : DomainEvent
