package com.brirarix.libs.ads.core.domain.events

/**
 * Asks for the ads configuration to be reloaded now.
 */
class CadsConfigForceReload : DomainEvent
