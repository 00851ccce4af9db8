package com.brirarix.libs.ads.core.domain.events

/**
 * Lets producers publish events without depending on EventBus.
 */
interface DomainEventNotifier {
    fun onNext(event: DomainEvent)
}
