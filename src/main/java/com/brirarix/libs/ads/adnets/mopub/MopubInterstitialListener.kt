/*
 * Wraps one MoPub interstitial so that its loading and showing are reported through RxJava
 * emitters. Creating the listener builds the interstitial, registers itself on it and starts a
 * load at once. The load's outcome reaches the Single passed in, either as a success or as a
 * provider failure, and never through onError. show later supplies an Observable emitter, and the
 * shown, clicked and dismissed callbacks push view events into it. show must be called before any
 * of those callbacks run, because they read the late-initialised show emitter.
 */
package com.brirarix.libs.ads.adnets.mopub

import android.app.Activity
import android.content.Context

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal class MopubInterstitialListener(
    context: Context,
    placementId: String,
    emitter: SingleEmitter<AdCacheResult>,
    dependencyFactory: DependencyFactory = DependencyFactory()
) : MoPubInterstitial.InterstitialAdListener {

    private val cacheEmitter: SingleEmitter<AdCacheResult> = emitter
    /**
     * Set only by show, so the show callbacks throw UninitializedPropertyAccessException if MoPub
     * fires them before show has run.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    private val interstitialAd: MoPubInterstitial =
        dependencyFactory.createMoPubInterstitial(context as Activity, placementId)
    private val log: Logger = Logger(MopubInterstitialListener::class, LoggingPackage.AD_NET)

    init {
        // The listener is registered before load is called so that the load's success or failure
        // callback reaches this object.
        interstitialAd.setInterstitialAdListener(this)
        interstitialAd.load() // starting an ad request
    }

    fun hasCache(): Boolean {
        // Mirrors MoPub's own readiness flag and keeps no local state.
        return interstitialAd.isReady
    }

    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        showEmitter = emitter

        try {
            // With nothing ready, the stream gets one view error and completes at once, and no
            // show attempt is made.
            if (!hasCache()) {
                showEmitter.onNext(AdShowEvent.viewError("NoInterstitialReadyToShow"))
                showEmitter.onComplete()
            } else {
                interstitialAd.show()
            }
        } catch (t: Throwable) {
            // A throwable from the readiness check or from show becomes a view error that carries
            // its message, followed by completion.
            showEmitter.onNext(AdShowEvent.viewError("FailedToShowInterstitial, Throwable: " + t.message))
            showEmitter.onComplete()
        }
    }

    /** MoPub InterstitialAdListener methods  */
    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialLoaded", mapOf(
            "type" to LogType.AD_NET,
            "interstitial" to interstitial
        ))
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        log.debug("onInterstitialFailed", mapOf(
            "type" to LogType.AD_NET,
            "interstitial" to interstitial,
            "error" to errorCode
        ))
        // Every code, listed or not, yields the same provider-failure result whose text names the
        // code, for example NO_FILL gives "Error NO_FILL".
        when (errorCode) {
            MoPubErrorCode.NO_FILL -> {
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
            MoPubErrorCode.WARMUP -> {
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
            MoPubErrorCode.SERVER_ERROR -> {
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
            MoPubErrorCode.NO_CONNECTION -> {
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
            MoPubErrorCode.TOO_MANY_REQUESTS -> {
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
            else -> {
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
        }
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialShown", mapOf(
            "type" to LogType.AD_NET,
            "interstitial" to interstitial
        ))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialClicked", mapOf(
            "type" to LogType.AD_NET,
            "interstitial" to interstitial
        ))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialDismissed", mapOf(
            "type" to LogType.AD_NET,
            "interstitial" to interstitial
        ))
        // Dismissal emits a closed event but does not complete the show stream.
        showEmitter.onNext(AdShowEvent.viewClosed())
    }
}
