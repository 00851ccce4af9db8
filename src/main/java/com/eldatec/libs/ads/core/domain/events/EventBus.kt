/*
 * Relays each event given to onNext to every current subscriber of asObservable, through one
 * shared PublishSubject.
 */
package com.eldatec.libs.ads.core.domain.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EventBus: DomainEventNotifier {

    /**
     * A PublishSubject keeps no history, so a subscriber sees only events sent after it
     * subscribed.
     */
    private val bus = PublishSubject.create<DomainEvent>()

    override fun onNext(event: DomainEvent) {
        bus.onNext(event)
    }

    fun asObservable(): Observable<DomainEvent> = bus
}
