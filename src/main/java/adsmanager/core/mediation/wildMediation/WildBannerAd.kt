package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdError
import adsmanager.core.api.BannerSize
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.WildAdInfo

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Mediated Banner Ad
 *
 * config - the ad configuration
 * context - the context of the current application
 */
class WildBannerAd(val config: WildAdUnitConfig, private val context: Context) : Any() {

    /**
     * Mediated Banner Ad Listener
     */
    lateinit var listener: WildBannerAdapter

    // Mediated Banner Ad Properties
    private var scope = CoroutineScope(Dispatchers.Main)
    private var autoRefreshJob: Job? = null
    private var adId: String = ""

    private var autoRefreshScope: CoroutineScope? = null
    private var adInfo: WildAdInfo? = null

    var bannerView = FrameLayout(context)
    var isLoaded = false

    // Mocked Methods
    private fun generateMockAdId(): String = "test-ad-${UUID.randomUUID()}"

    private fun initBanner(bannerSize: BannerSize) {
        bannerView.findViewWithTag<WebView>("banner_webview")?.destroy()
        bannerView.removeAllViews()
        val webView = WebView(context).apply {
            // Use a stable tag so clearAd() can look up the right view.
            tag = "banner_webview"
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true

            // Transparent background
            setBackgroundColor(0)

            // Get the banner HTML and load it
            val html = WildHTMLAds.getBannerAd(config.adUnitId)
            // A null base URL loads the HTML as inline data.
            loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }

        bannerView.addView(webView)

        bannerView.setOnClickListener {
            // Clicks are forwarded only while adInfo is set. clearAd() nulls it, so clicks after a
            // clear report nothing.
            adInfo?.let { listener?.onAdClicked(it) }
        }
    }

    /**
     * Clears the ad from the view and destroys the WebView.
     */
    fun clearAd() {
        // Finds the view by the tag set in initBanner.
        val existingWebView = bannerView.findViewWithTag<android.webkit.WebView>("banner_webview")
        existingWebView?.apply {
            // Blanks the page before destroy() so the creative stops rendering.
            loadUrl("about:blank")
            destroy()
        }
        bannerView.removeAllViews()
        adInfo = null
        isLoaded = false
    }

    /**
     * Load the banner
     */
    fun load() {
        // Runs on the main dispatcher. listener must be assigned before this, because it is
        // lateinit and is used without a check.
        scope.launch {
            // Check if we should delay load
            if (config.shouldDelayLoadWithFallback()) {
                delay(config.loadDelayMsWithFallback())
            }

            // Check if we should fail load
            if (config.shouldFailLoadWithFallback()) {
                // A load failure returns before onAdLoaded and before the refresh loop is started.
                isLoaded = false
                listener.onAdLoadFailed(AdError.FailedToLoad("Should fail to load"))
                return@launch
            }

            // isLoaded stays true even if the display step below fails.
            isLoaded = true
            adId = generateMockAdId()
            val adInfo = config.wildAdInfo

            this@WildBannerAd.adInfo = adInfo
            listener.onAdLoaded(adInfo)

            // Check if we should delay show
            if (config.shouldDelayShowWithFallback()) {
                delay(config.showDelayMsWithFallback())
            }

            // Check if we should fail display
            if (config.shouldFailShowWithFallback()) {
                listener.onAdDisplayFailed(adInfo, AdError.AdPresentationFailed("Test mediation configured to fail banner show"))
                return@launch
            }

            // removeAllViews inside initBanner drops the previous creative, so each successful
            // display leaves exactly one WebView in bannerView.
            initBanner(BannerSize.BANNER)

            // Start auto-refresh logic if not already running and the adapter has it on
            if (autoRefreshScope == null && listener.isAutoRefreshActive) {
                // Only the first display while auto-refresh is on starts the loop. Later loads,
                // including those fired by the loop itself, find autoRefreshScope set and skip this;
                // a plain load, or one still running after stopAutoRefresh, starts none.
                resumeAutoRefresh()
            }

            listener.onAdDisplayed(adInfo)
        }
    }

    fun pauseAutoRefresh() {
        // Both are nulled so the next resumeAutoRefresh, or a load while auto-refresh is on,
        // starts a fresh loop.
        autoRefreshJob?.cancel()
        autoRefreshJob = null
        autoRefreshScope?.cancel()
        autoRefreshScope = null
    }

    fun resumeAutoRefresh() {
        // Each call creates a new scope. The first reload comes 30 s after resuming, not
        // immediately.
        autoRefreshScope?.cancel()
        autoRefreshScope = CoroutineScope(Dispatchers.Main)
        autoRefreshJob = autoRefreshScope?.launch {
            while (isActive) {
                delay(30000) // 30 seconds
                if (isActive) { // Check again after delay
                    // load() launches on `scope`, not this scope, so cancelling the loop does not
                    // cancel a load already in progress.
                    load()
                }
            }
        }
    }
}
