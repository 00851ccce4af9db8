/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.weldedor.android.xmediator.core.api

import android.app.Activity

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * What interstitials and rewarded ads share: a load of a placement fills it with a placeholder ad
 * (one network, one cent a thousand impressions) on the main thread; a show displays it and closes it
 * as a user would, a rewarded ad paying its reward in between. Showing a placement with no ad fails.
 */
abstract class PlaceholderFullscreenAds<L : PlaceholderFullscreenAds.Listener> internal constructor(private val adType: AdType) {
    /** What a full-screen format's listener hears of each placement. */
    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult)
        fun onShowed(placementId: String)
        fun onImpression(placementId: String, impressionData: ImpressionData)
        fun onFailedToShow(placementId: String, showError: ShowError)
        fun onClicked(placementId: String)
        fun onDismissed(placementId: String)
    }

    private val listeners = CopyOnWriteArrayList<L>()
    private val loaded = ConcurrentHashMap<String, LoadResult.Success>()

    fun addListener(listener: L) {
        listeners.add(listener)
    }

    fun isReady(placementId: String): Boolean = loaded.containsKey(placementId)

    fun load(placementId: String) {
        XMediatorAds.main.post {
            val ad = LoadResult.Success(NETWORK, ECPM, "placeholder-" + CREATIVES.incrementAndGet(), MEDIATION)
            loaded[placementId] = ad
            println("[xmediator] ${adType.value} loaded $placementId")
            listeners.forEach { it.onLoaded(placementId, ad) }
        }
    }

    fun show(placementId: String, activity: Activity) {
        val ad = loaded.remove(placementId)
        XMediatorAds.main.post {
            if (ad == null) {
                listeners.forEach { it.onFailedToShow(placementId, ShowError("No ad loaded for $placementId")) }
                return@post
            }
            println("[xmediator] ${adType.value} shown $placementId")
            val impression = ImpressionData(placementId, NETWORK, ECPM / 1000.0, ad.creativeId, null, MEDIATION)
            listeners.forEach {
                it.onShowed(placementId)
                it.onImpression(placementId, impression)
            }
            listeners.forEach { completed(it, placementId) }
            listeners.forEach { it.onDismissed(placementId) }
        }
    }

    /** What happens between display and dismissal: nothing for an interstitial, the reward for a rewarded ad. */
    protected open fun completed(listener: L, placementId: String) {}

    internal companion object {
        const val NETWORK = "XMediator"
        const val MEDIATION = "xmediator"
        const val ECPM = 0.01
        private val CREATIVES = AtomicInteger()
    }
}
