/*
 * Wraps a LifeCycleState so it can travel as a DomainEvent.
 */
package com.eldatec.libs.ads.core.domain.events

data class LifeCycleEvent(
    val state: LifeCycleState
) : DomainEvent
