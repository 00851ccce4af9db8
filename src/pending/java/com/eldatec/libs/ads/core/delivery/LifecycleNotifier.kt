/*
 * Forwards Activity lifecycle callbacks to every registered provider service, in the map's
 * iteration order. Resume and pause also publish a willEnterForeground or willEnterBackground
 * LifeCycleEvent to the domain event notifier.
 */
package com.eldatec.libs.ads.core.delivery

import android.app.Activity

import com.eldatec.libs.ads.core.domain.events.DomainEventNotifier
import com.eldatec.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.eldatec.libs.ads.core.domain.providers.ProviderService

class LifecycleNotifier(private val providers: Map<String, ProviderService>,
                        private val domainEventsNotifier: DomainEventNotifier) {

    fun onActivityCreate(activity: Activity) {
        // Only the create callback passes the Activity to providers; the other forwards take no
        // arguments.
        providers.entries.map { it.value.onActivityCreate(activity) }
    }

    fun onActivityStop() {
        providers.entries.map { it.value.onActivityStop() }
    }

    fun onActivityStart() {
        providers.entries.map { it.value.onActivityStart() }
    }

    fun onActivityResume() {
        // The event goes out before any provider is called, so bus subscribers see the state
        // change ahead of each provider's onActivityResume.
        domainEventsNotifier.onNext(LifeCycleEvent(LifeCycleState.willEnterForeground))
        providers.entries.map { it.value.onActivityResume() }
    }

    fun onActivityPause() {
        domainEventsNotifier.onNext(LifeCycleEvent(LifeCycleState.willEnterBackground))
        providers.entries.map { it.value.onActivityPause() }
    }

    fun onActivityDestroy() {
        providers.entries.map { it.value.onActivityDestroy() }
    }

    fun onActivityBackPressed() {
        providers.entries.map { it.value.onActivityBackPressed() }
    }


}
