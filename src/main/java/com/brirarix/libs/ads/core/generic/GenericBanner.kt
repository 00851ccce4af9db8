/*
 * Bridges a Renderer into a BannerView: the renderer's start, failure and click callbacks become
 * AdShowEvents on the emitter, loading asks the renderer to show into this view, and failure or
 * destruction completes the stream.
 */
package com.brirarix.libs.ads.core.generic

import android.content.Context
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.renderer.Renderer
import io.reactivex.ObservableEmitter

class GenericBanner(
    context: Context,
    val showEmitter: ObservableEmitter<AdShowEvent>,
    val renderer: Renderer
) : BannerView(context) {

    init {
        renderer.setOnAdShowStartedListener {
            showEmitter.onNext(AdShowEvent.viewStarted())
        }
        // A failure ends the stream, so a fallback message stands in when the error has none.
        renderer.setOnAdShowFailedListener { error ->
            showEmitter.onNext(AdShowEvent.viewError(error.localizedMessage ?: "Ad show failed due to unknown cause"))
            showEmitter.onComplete()
        }
        renderer.setOnAdClickedListener {
            showEmitter.onNext(AdShowEvent.viewClicked())
        }
    }

    override fun onLoadAd() {
        renderer.show(this)
    }

    override fun onDestroyAd() {
        showEmitter.onComplete()
    }

    /**
     * Size changes are ignored.
     */
    override fun onSetBannerSize(bannerSize: BannerSize) { }
}
