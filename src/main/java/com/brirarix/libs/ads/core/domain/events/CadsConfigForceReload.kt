package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.events.DomainEvent

/**
 * Asks for the ads configuration to be reloaded now.
 */
class CadsConfigForceReload : DomainEvent
