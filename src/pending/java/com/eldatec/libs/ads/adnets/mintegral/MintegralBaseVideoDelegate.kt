/*
 * Holds the state shared by the Mintegral delegates: a listener and handler that each subclass
 * narrows from Any, the emitters set by the latest cache and show subscriptions, and the game
 * location that show callbacks report.
 */
package com.eldatec.libs.ads.adnets.mintegral

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.AdsLog

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal abstract class MintegralBaseVideoDelegate {

    abstract val listener: Any
    abstract val handler: Any
    /**
     * Each show subscription assigns it and replaces the earlier emitter, so only the newest
     * stream receives show events.
     */
    lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Each cache subscription assigns it; load callbacks deliver exactly one result through it.
     */
    lateinit var cacheEmitter: SingleEmitter<AdCacheResult>
    /**
     * Set by show; the callbacks pass it to the listener.
     */
    lateinit var location: String

    // Mintegral listener callbacks shared by all delegates; they are only logged.
    fun onAdCloseWithIVReward(isComplete: Boolean, rewardAlertStatus: Int) { AdsLog.d("MintegralProvider", "-> onAdCloseWithIVReward") }

    fun onLoadSuccess(placementId: String?, adUnitId: String?) { AdsLog.d("MintegralProvider", "-> onLoadSuccess") }

    fun onEndcardShow(placementId: String?, adUnitId: String?) { AdsLog.d("MintegralProvider", "-> onEndcardShow") }

    fun onVideoComplete(placementId: String?, adUnitId: String?) { AdsLog.d("MintegralProvider", "-> onVideoComplete") }
}
