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
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wild interstitial ad for testing purposes.
 * 
 * This ad simulates real ad behavior without showing real ads.
 * - Loading and showing can be delayed or made to fail through the config
 * - Shows an HTML ad in a fullscreen dialog
 */
class WildInterstitialAd(
    var config: WildAdUnitConfig,
) {
    lateinit var listener: WildFullScreenAdAdapter
    internal var adInfo: WildAdInfo? = null
    
    private var currentDialog: Dialog? = null
    private var currentWebView: WebView? = null
    
    /**
     * Whether an ad is currently loaded and ready to show.
     */
    var isLoaded = false

    /**
     * Mock ad ID for the currently loaded interstitial ad.
     */
    internal var adId: String = ""
    
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Clears the loaded ad state without calling wild adapter listeners.
     */
    internal fun clearAd() {
        // Only view and load state are reset; adInfo is kept, so closeDialog can still pass it to
        // onAdClosed.
        currentDialog?.dismiss()
        currentDialog = null
        currentWebView = null
        isLoaded = false
        adId = ""
    }

    private fun closeDialog() {
        // Blank the page and detach the "Android" bridge while the WebView is still referenced;
        // clearAd drops that reference.
        val closedAdInfo = adInfo ?: return
        val closedWebView = currentWebView
        closedWebView?.let { webView ->
            webView.loadUrl("about:blank")
            webView.removeJavascriptInterface("Android")
        }
        clearAd()
        closedWebView?.destroy()

        // Trigger ad closed callback
        listener.onAdClosed(closedAdInfo)
        // Cleared only after onAdClosed has read it.
        adInfo = null
    }

    /**
     * Load an interstitial ad, optionally delayed or failing as configured.
     */
    fun loadAd() {
        scope.launch {
            if (config.shouldDelayLoadWithFallback()) {
                delay(config.loadDelayMsWithFallback())
            }

            // A failed load also discards any previously loaded ad, so isReady turns false.
            if (config.shouldFailLoadWithFallback()) {
                // Simulate failure - clear all states
                clearAd()
                adInfo = null

                listener.onAdLoadFailed(AdError.FailedToLoad("Should fail to load"))
            } else {
                val newAdInfo = config.wildAdInfo

                // State is set before onAdLoaded, so the listener already sees the ad as ready.
                isLoaded = true
                adId = generateMockAdId()

                adInfo = newAdInfo
                
                // Trigger ad loaded callback
                listener.onAdLoaded(newAdInfo)
            }
        }
    }
    
    /**
     * Generates a mock ad ID for the interstitial ad.
     */
    internal fun generateMockAdId(): String {
        // Yields "test-ad-" followed by a 36-character random UUID, distinct for each load.
        return "test-ad-${UUID.randomUUID()}"
    }
    
    /**
     * Shows the interstitial ad if it's loaded.
     */
    fun showAd(placementId: String, activity: Activity) {
        scope.launch {
            if (config.shouldDelayShowWithFallback()) {
                delay(config.showDelayMsWithFallback())
            }

            if (!isLoaded || currentDialog != null) {
                listener.onAdDisplayFailed(
                    AdError.AdNotReady(),
                    adInfo ?: config.wildAdInfo
                )
                return@launch
            }

            if (config.shouldFailShowWithFallback()) {
                listener.onAdDisplayFailed(
                    AdError.AdPresentationFailed("Should fail to show ad"),
                    adInfo!!
                )
                return@launch
            }

            // Any exception while building or showing the dialog, including one from
            // onAdDisplayed, is reported as a display failure.
            try {
                showPopupDialog(placementId, activity)
            } catch (e: Exception) {
                listener.onAdDisplayFailed(
                    AdError.AdPresentationFailed(e.message ?: "Unexpected presentation failed"),
                    adInfo!!
                )
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun showPopupDialog(placementId: String, activity: Activity) {
        // The activity tracked by AdUnderlayController wins; the caller's activity is only the
        // fallback.
        val activeActivity = AdUnderlayController.activeActivity ?: activity

        // Create WebView
        currentWebView = WebView(activeActivity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // JavaScript lets the page call the "Android" bridge; caching is off and cleared so
            // each show loads fresh content.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
            clearCache(true)
            clearHistory()

            // Add JavaScript interface
            addJavascriptInterface(AdInterface(placementId, activity), "Android")

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
            }
        }

        // Create dialog
        currentDialog = Dialog(
            activeActivity,
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        ).apply {
            setContentView(currentWebView!!)
            // Back cannot dismiss the dialog; only closeAd from the page closes it, which is what
            // triggers onAdClosed.
            setCancelable(false)
        }

        // Load HTML content
        currentWebView?.loadDataWithBaseURL(
            null,
            WildHTMLAds.getInterstitialAd(adId),
            "text/html",
            "UTF-8",
            null
        )
        
        // Show the dialog
        currentDialog?.show()

        // Trigger ad displayed callback
        listener.onAdDisplayed(adInfo!!)
    }

    /**
     * JavaScript interface to handle ad clicks and close actions.
     */
    inner class AdInterface(
        private val placementId: String,
        private val activity: Activity
    ) {
        @JavascriptInterface
        fun onAdClicked(randomNumber: Int) {
            // Bridge methods are called off the main thread, so the callback is posted to the UI
            // thread.
            activity.runOnUiThread {
                listener.onAdClicked(adInfo!!)
            }
        }

        @JavascriptInterface
        fun closeAd() {
            activity.runOnUiThread {
                closeDialog()
            }
        }
    }
}
