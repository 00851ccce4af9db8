/*
 * Drives one Ogury opt-in video ad through loading and showing, sending both its ad callbacks and
 * impression callbacks to one RewardedListener. load must run first so the listeners are attached.
 * show then gives the listener the emitter for show events.
 */
package com.brirarix.libs.ads.adnets.ogury

import com.ogury.ed.OguryOptinVideoAd
import com.brirarix.libs.ads.adnets.ogury.listeners.RewardedListener
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import io.reactivex.ObservableEmitter

class DefaultRewardedHandler(private val ad: OguryOptinVideoAd,
                                      private val adListener: RewardedListener
) : RewardedHandler {

    override fun load() {
        ad.setListener(adListener)
        ad.setAdImpressionListener(adListener)

        // start caching the video before showing it
        ad.load()
    }

    override fun isAdReady(): Boolean {
        return ad.isLoaded
    }

    override fun show(emitter: ObservableEmitter<AdShowEvent>) {
        // The emitter is set before ad.show(), so callbacks fired during the show already have a
        // stream to report to.
        adListener.setShowEmitter(emitter)

        //show the video
        ad.show()
    }
}
