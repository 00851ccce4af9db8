/*
 * Keeps the latest ads configuration from a stream of domain events and reports whether banners,
 * interstitials or rewarded videos are enabled. start subscribes to the stream, and each
 * CadsConfigReceivedEvent replaces config while other events are ignored. Until start runs and
 * such an event arrives, config is null and each check returns false.
 */
package com.eldatec.libs.wildlifeads.core

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.events.CadsConfigReceivedEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import io.reactivex.Completable
import io.reactivex.Observable

class ConfigurationService(
    private val domainEventsObservable: Observable<DomainEvent>
) {

    /**
     * Written only by the event handler in start; other classes can only read it.
     */
    var config: AdsConfig? = null
        private set

    fun areBannersEnabled() = config?.adTypeEnabled(AdType.BANNER) ?: false
    fun areInterstitialsEnabled() = config?.adTypeEnabled(AdType.INTERSTITIAL) ?: false
    fun areRewardedsEnabled() = config?.adTypeEnabled(AdType.REWARDED_VIDEO) ?: false

    fun start() {
        domainEventsObservable
            .flatMapCompletable { event ->
                if (event is CadsConfigReceivedEvent) {
                    // The assignment runs when flatMapCompletable subscribes, so configs are
                    // applied in event order.
                    Completable.fromCallable {
                        config = event.config
                        this
                    }
                } else {
                    Completable.complete()
                }
            }
            .subscribe()
    }
}
