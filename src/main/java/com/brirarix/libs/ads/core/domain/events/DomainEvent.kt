package com.brirarix.libs.ads.core.domain.events

/**
 * Marker with no members; any type can be published as an event.
 */
interface DomainEvent
