/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.weldedor.android.xmediator.core.api

import android.view.View
import android.widget.FrameLayout

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import stubads.PlaceholderAd

/**
 * Banners by placement: creating one (once the SDK has started) fills its view with a placeholder ad
 * on the main thread and reports it loaded and displayed.
 */
class BannerAds internal constructor() {
    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult)
        fun onImpression(placementId: String, impressionData: ImpressionData)
        fun onClicked(placementId: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private val views = ConcurrentHashMap<String, View>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getView(placementId: String): View? = views[placementId]

    fun create(placementId: String, size: Banner.Size) {
        val context = XMediatorAds.context
        if (context == null) {
            println("[xmediator] banner $placementId: the SDK has not started")
            return
        }
        XMediatorAds.main.post {
            views[placementId] = FrameLayout(context).apply { addView(PlaceholderAd.view(context)) }
            val ad = LoadResult.Success(PlaceholderFullscreenAds.NETWORK, PlaceholderFullscreenAds.ECPM, null,
                PlaceholderFullscreenAds.MEDIATION)
            println("[xmediator] ${AdType.BANNER.value} loaded $placementId ${size.width.toInt()}x${size.height.toInt()}")
            listeners.forEach { it.onLoaded(placementId, ad) }
            val impression = ImpressionData(placementId, ad.adNetwork, ad.ecpm / 1000.0, null, null, ad.mediation)
            listeners.forEach { it.onImpression(placementId, impression) }
        }
    }
}
