/*
 * Routes domain events through an RxJava PublishSubject. Producers call onNext and consumers
 * subscribe via asObservable. Nothing is replayed to late subscribers.
 */
package com.brirarix.libs.ads.core.domain.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.DomainEventNotifier

class EventBus : DomainEventNotifier {

    private val bus: PublishSubject<DomainEvent> = PublishSubject.create()

    fun asObservable(): Observable<DomainEvent> {
        return bus
    }

    override fun onNext(event: DomainEvent) {
        bus.onNext(event)
    }

}
