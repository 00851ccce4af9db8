/*
 * Simulates a rewarded ad. loadAd and showAd run on a main-thread coroutine scope, may each be
 * delayed or forced to fail according to the config, and report every outcome through the
 * listener, so setListener must be called before either. A successful load stores a generated id
 * and the config's ad info. Showing then opens a full-screen, non-cancelable dialog that holds a
 * WebView, with HTML chosen by the playable flag. The page reports clicks, rewards and closing
 * through a JavaScript bridge, and closing tears everything down, so the ad must be loaded again
 * before it can be shown.
 */
package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdError
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.AdUnderlayController
import adsmanager.core.mediation.WildAdInfo

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WildRewardedAd(
    config: WildAdUnitConfig
) {
    /**
     * Set true only by a successful load and reset by clearAd; showAd reports AdNotReady while it
     * is false.
     */
    var isLoaded = false

    var config: WildAdUnitConfig = config

    private var adId: String = ""
    private var adInfo: WildAdInfo? = null
    private var currentDialog: Dialog? = null
    private var currentWebView: WebView? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var listener: WildFullScreenAdAdapter

    /**
     * Resets the display and load state but keeps adInfo, so callers that need adInfo cleared must
     * do it themselves, as closeDialog does after notifying the listener.
     */
    internal fun clearAd() {
        currentDialog?.dismiss()
        currentDialog = null
        currentWebView = null
        isLoaded = false
        adId = ""
    }

    private fun closeDialog() {
        // A repeated close finds adInfo already cleared and does nothing.
        val closedAdInfo = adInfo ?: return
        // Captured before clearAd nulls currentWebView, so the view can still be blanked, unhooked
        // from the bridge and destroyed after the dialog is dismissed.
        val closingWebView = currentWebView
        closingWebView?.let { webView ->
            webView.loadUrl("about:blank")
            webView.removeJavascriptInterface("Android")
        }
        clearAd()
        closingWebView?.destroy()
        listener.onAdClosed(closedAdInfo)
        adInfo = null
    }

    internal fun generateMockAdId(): String {
        return "test-ad-${UUID.randomUUID()}"
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun showPopupDialog(
        placementId: String,
        activity: Activity,
        isPlayable: Boolean
    ) {

        // The WebView and dialog use the AdUnderlayController activity when one is set, but the
        // bridge still receives the passed activity for its runOnUiThread calls.
        val activeActivity = AdUnderlayController.activeActivity ?: activity
        val webView = WebView(activeActivity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            clearCache(true)
            clearHistory()

            addJavascriptInterface(AdInterface(placementId, activity), "Android")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
            }
        }
        currentWebView = webView

        val dialog = Dialog(activeActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(webView)
            setCancelable(false)
        }
        currentDialog = dialog

        // Both templates receive the id generated by the last successful load.
        val content = 
            if (isPlayable) WildHTMLAds.getPlayableRewardedAd(adId)
            else WildHTMLAds.getNonPlayableRewardedAd(adId)

        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        dialog.show()

        // Relies on adInfo having been set by a successful load, which showAd ensures by checking
        // isLoaded first.
        listener.onAdDisplayed(adInfo!!)
    }

    fun loadAd() {
        scope.launch {
            if (config.shouldDelayLoadWithFallback()) {
                val delay = config.loadDelayMsWithFallback()
                delay(delay)
            }

            // A forced failure also clears any earlier loaded ad, so an ad that was ready before
            // this call can no longer be shown.
            if (config.shouldFailLoadWithFallback()) {
                clearAd()
                adInfo = null
                listener.onAdLoadFailed(AdError.FailedToLoad("Should fail to load"))
                return@launch
            }

            val info = config.wildAdInfo
            isLoaded = true
            adId = generateMockAdId()
            adInfo = info
            listener.onAdLoaded(info)
        }
    }

    fun setListener(listener: WildFullScreenAdAdapter) {
        this.listener = listener
    }

    fun showAd(placementId: String, activity: Activity) {
        scope.launch {
            if (config.shouldDelayShowWithFallback()) {
                val delay = config.showDelayMsWithFallback()
                delay(delay)
            }

            // An open dialog counts as not ready, which prevents a second overlapping display.
            // When no load has succeeded, the config's ad info is reported instead of adInfo.
            if (!isLoaded || currentDialog != null) {
                val error = AdError.AdNotReady()
                listener.onAdDisplayFailed(error, adInfo ?: config.wildAdInfo)
                return@launch
            }

            if (config.shouldFailShowWithFallback()) {
                val error = AdError.AdPresentationFailed("Should fail to show ad")
                listener.onAdDisplayFailed(error, adInfo!!)
                return@launch
            }

            // Any exception while building the WebView or dialog becomes a display failure instead
            // of escaping the coroutine.
            try {
                showPopupDialog(placementId, activity, config.isPlayableWithFallback())
            } catch (e: Exception) {
                val error = AdError.AdPresentationFailed(e.message ?: "Unexpected presentation failed")
                listener.onAdDisplayFailed(error, adInfo!!)
            }
        }
    }

    // Exposed to the ad page's JavaScript as "Android"; callbacks are forwarded on the UI thread.
    inner class AdInterface(
        private val placementId: String,
        private val activity: Activity
    ) {
        @JavascriptInterface
        fun closeAd() {
            // JavascriptInterface methods are not called on the main thread, so dialog teardown
            // and listener callbacks are posted to the UI thread.
            activity.runOnUiThread { closeDialog() }
        }

        @JavascriptInterface
        fun onAdClicked(randomNumber: Int) {
            activity.runOnUiThread {
                listener.onAdClicked(adInfo!!)
            }
        }

        @JavascriptInterface
        fun onRewardEarned() {
            activity.runOnUiThread {
                // Skipped when the ad has already closed, so a reward that arrives after closing
                // is dropped.
                adInfo?.let {
                    listener.onAdRewarded(it)
                }
            }
        }
    }
}
