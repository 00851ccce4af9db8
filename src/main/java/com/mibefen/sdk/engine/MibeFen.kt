package com.mibefen.sdk.engine

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.SdkConfigurationStore
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow
import com.mibefen.sdk.engine.features.rbu.AdReportResultInfo
import org.json.JSONObject
import p.haeg.adnetworks.AdAnalysisHandler
import p.haeg.adnetworks.AdAsyncTask
import p.haeg.adnetworks.AdBlockEvent
import p.haeg.adnetworks.AdListener2
import p.haeg.adnetworks.AdNetworkParams
import p.haeg.adnetworks.AdRequestParams
import p.haeg.adnetworks.AnalyticsReporter2
import p.haeg.adnetworks.AppCoroutineScope
import p.haeg.adnetworks.EventBus
import p.haeg.adnetworks.LogCategory
import p.haeg.adnetworks.MediatorExtraData
import p.haeg.adnetworks.AdConfig3
import p.haeg.adnetworks.AdUnitCache
import p.haeg.adnetworks.AdUnitRegistry
import p.haeg.adnetworks.AdContent
import p.haeg.adnetworks.AdContextMapper
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.LocalStore
import p.haeg.adnetworks.AdDecision
import p.haeg.adnetworks.AdEventListener
import p.haeg.adnetworks.AdReference
import p.haeg.adnetworks.ConfigManager
import p.haeg.adnetworks.HtmlUrlExcluder
import p.haeg.adnetworks.IronSourceAdapter
import p.haeg.adnetworks.MarkupAdListener
import p.haeg.adnetworks.WebViewAdBlocker
import p.haeg.adnetworks.AdEvent2
import p.haeg.adnetworks.AdWrapperParams
import p.haeg.adnetworks.BaseAdWrapper
import p.haeg.adnetworks.ClassAvailability
import p.haeg.adnetworks.InterstitialAdWrapper
import p.haeg.adnetworks.MediationParams
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import p.haeg.adnetworks.AdDataEncoder
import p.haeg.adnetworks.BannerAdWrapper
import p.haeg.adnetworks.NetworkHandler
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import p.haeg.adnetworks.RewardedAdController

/**
 * The SDK's public facade. Written from its callers (the ads manager's MibeFenBridge and the
 * engine): initialize with the publisher's configuration, then hand each banner, interstitial and
 * rewarded ad to it together with the publisher's listener; the facade answers a listener of the
 * same type that lets the engine see the ad load before the publisher does. Each ad stands in the
 * engine's references (AdQualityManager2) until it is removed, and its analysis (AdAnalysisHandler)
 * tells the publisher's listener what came of it.
 */
object MibeFen {
    private const val DASHBOARD_ACTIVITY = "com.mibefen.sdk.configuration.dashboard.ui.DashboardActivity"
    private const val EXTRA_MEDIATION = "MEDIATION"
    private const val TAG = "MibeFen"
    /** The String getters of a network's ad object whose values the engine evaluates. */
    private val AD_GETTERS = listOf("getNetworkName", "getDspName", "getCreativeId", "getAdUnitId")
    /** The same, as a mediator's inspector reads them into the ad's network info (AdDataEncoder). */
    private val AD_INFO_KEYS = listOf("network", "dsp_name", "creative_id", "ad_unit_id")

    /**
     * One watched ad as the engine's WebView guard sees it: the guard (WebViewAdBlocker) keeps its
     * result, and its decisions come back here to go through the ad's analysis to the publisher's
     * listener. An ad that its mediator's own inspector wraps (MAX's interstitials and rewarded ads) is analysed when
     * the inspector's load reaches the engine's listener of the ad, with what the inspector read of
     * the ad (its unit, creative and network) and through the inspector's analysis.
     */
    private class WatchedAd(
        val adSdk: AdSdk,
        val adFormat: AdFormat,
        val ad: Any,
        override val listener: AHListener?,
        val wrapper: BaseAdWrapper<*>? = null,
        val banner: BannerAdWrapper? = null,
    ) : AdContent, AdEventListener, AdReference {
        val blocker = WebViewAdBlocker(null, this).also { it.setAdSession(this) }
        val analysis = wrapper?.eventDispatcher ?: AdAnalysisHandler()

        /** What the mediator's inspector read of the loaded ad (a MAX banner's: its banner inspector's info). */
        private val extra: MediatorExtraData? get() = wrapper?.loader?.getNetworkParams()?.mediatorExtraData ?: banner?.adInfo
        var loadedAd: Any? = null
        private var reportSent = false

        /** The ad's lifetime-value record, as the engine's ad adapters keep one: each ad the object loads has its own. */
        var ltvFlow = newLtvFlow()
        private fun newLtvFlow() = LtvAdFlow(adFormat).also { it.create { } }

        /**
         * The engine's listener of the ad: shown until closed, reported by the user at most once; it
         * tells the lifetime-value record what happens to the ad.
         */
        override val adListener = object : AdListener2 {
            @Volatile var displayed = false
            @Volatile var loadedAt = 0L
            @Volatile var reportedByUser = false

            /** The watched ad's impression, as its load tells it. */
            private var impression: AdRequestParams? = null
            private fun newImpression() =
                AdRequestParams(getAdUnitId().orEmpty(), null).apply {
                    creativeId = getAdIdentifier()
                    updateAdFormat(this@WatchedAd.adFormat)
                    mediationSdk = this@WatchedAd.adSdk
                    revenueJson = extra?.revenueData as? JSONObject
                }
            private val context by lazy {
                AdNetworkParams(analysis, banner?.adInfo ?: MediatorExtraData(this@WatchedAd.adSdk, ad, adFormat, getAdUnitId()), ad, EventBus(AppCoroutineScope.scope), listener, null)
            }

            /** The user's report goes to the report endpoint with its reason; a refused one, with why. */
            override fun onReportResult(resultInfo: AdReportResultInfo, previousReportResult: AdReportResultInfo?) {
                val params = AdRequestParams(resultInfo.unitId, this@WatchedAd.adSdk).apply { creativeId = getAdIdentifier() }
                if (resultInfo.success) {
                    reportedByUser = true
                    AnalyticsReporter2.reportEvent(null, LogCategory.RBU, resultInfo.reason.wireValue, resultInfo.toString(), params)
                } else {
                    AnalyticsReporter2.report(LogCategory.RBU, resultInfo.toString(), params)
                }
            }

            override fun isSkippable() = reportedByUser

            override fun onAdClosed() {
                displayed = false
                ltvFlow.onAdClosed(null)
            }

            override fun onAdLoaded(adObject: Any?) {
                if (loadedAt == 0L) loadedAt = System.currentTimeMillis()
                // The impression's creative is the loaded ad's (an inspector's load comes here before its analysis).
                loadedAd = adObject
                // A new ad in the watched object: the user has not reported this one yet.
                reportedByUser = false
                // The object's next ad (a banner's next creative, a full-screen ad loaded again) is a new record; the last one's ends.
                // Its result and analysis are its own too (MAX's full-screen inspectors reset their analysis at each load).
                if (impression != null) {
                    ltvFlow.releaseResources(); ltvFlow = newLtvFlow()
                    blocker.adResult = AdResult(AdStateResult.UNKNOWN)
                    if (wrapper == null) analysis.reset()
                    // LevelPlay's inspector read the last ad: it lets go before this ad's record reads the creative.
                    inspector?.release()
                }
                impression = newImpression()
                ltvFlow.onAdLoaded(adObject)
                ltvFlow.onParamsReady(impression)
                // The inspector's load: the loaded ad is analysed on the main thread.
                if (wrapper != null) mainHandler.post { if (!released) analyze(adObject) }
            }

            override fun onAdClicked() = ltvFlow.onAdClicked(null)

            /**
             * The ad is shown, with the revenue the mediator reports for it: the shown ad's (its precision MAX's
             * getRevenuePrecision, LevelPlay's getPrecision), or, where a mediator's
             * inspector tells the display with the watched object (MAX's full-screen ones), what it read of the ad.
             */
            override fun onAdEvent(adObject: Any?) {
                AdUnitRegistry.rewardedCache[adFormat] = AdUnitCache.SUCCESS_IMPRESSION
                displayed = true
                ltvFlow.onAdDisplayed(adObject)
                val revenue = adObject?.let { runCatching { it.javaClass.getMethod("getRevenue").invoke(it) as? Double }.getOrNull() }
                (revenue?.let { JSONObject().put("revenue", it).put("precision", readString(adObject, "getRevenuePrecision") ?: readString(adObject, "getPrecision")) }
                    ?: extra?.revenueData as? JSONObject)?.let { ltvFlow.onRevenueExtracted(it) }
            }

            /** What the mediator's inspector loaded the ad with, or what the facade reads of the ad. */
            override fun getAdContext(): AdNetworkParams = wrapper?.loader?.getNetworkParams() ?: context
            override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT
            override fun onAdRelease() = ltvFlow.releaseResources()
            override fun onAdEnd() = Unit
            override fun onStop() = Unit
            override fun onAdStart() = Unit
            override fun getResult(): AdResult = this@WatchedAd.getResult()
            override fun getAdSdk(): AdSdk = this@WatchedAd.adSdk
            override fun isActive() = displayed || banner?.tracker?.isDisplayed() == true
            override fun onAdPause() = Unit
            override fun getDuration() = loadedAt
        }

        override val mediationReferenceId: String? get() = getAdIdentifier()

        /** LevelPlay's own inspector of a LevelPlay ad (its ironSource adapter), made once the ad loaded. */
        private var inspector: IronSourceAdapter? = null


        override fun getResult(): AdResult = blocker.adResult

        /** The unit id the inspector read, or the loaded ad's, or the banner view's own. */
        override fun getAdUnitId(): String? =
            extra?.adUnitId ?: readString(loadedAd ?: ad, "getAdUnitId") ?: readString(ad, "getAdUnitId")

        /** The creative id the inspector read (MAX's into the ad's extra data, LevelPlay's from the ad's data), or the loaded ad's. */
        private fun creativeId(): String? = extra?.creativeId
            ?: inspector?.getNetworkParams()?.adAdapter?.getCreativeId()?.takeIf { it.isNotEmpty() }
            ?: loadedAd?.let { readString(it, "getCreativeId") }

        /** Set once the ad is let go of; the publisher's listener still hears the ad, the engine no longer. */
        @Volatile var released = false

        /** The ad is let go of (removed, or dropped by the engine): its guard, analysis and listener end. */
        override fun onAdRelease() {
            released = true
            adListener.onAdRelease()
            (ad as? ViewGroup)?.setOnHierarchyChangeListener(null)
            blocker.destroy()
            inspector?.release()
            banner?.dispose()
            analysis.release()
            adListener.onAdRelease()
            wrapper?.clearState()
        }

        /** The ad as its analysis hears of it; with a reason when it was not analysed. */
        fun event(notVerifyReason: DirectMediationAdNotVerifyReason? = null) = AdBlockEvent(
            adFormat, getAdUnitId(), ad, adSdk, creativeId(), listener, notVerifyReason
        )

        /** Evaluates the loaded ad's content; an ad that no rule blocks is verified. */
        fun analyze(loadedAd: Any?) {
            this.loadedAd = loadedAd
            // A LevelPlay ad's inspector reads each ad it loads; the previous one lets go of what it read.
            if (adSdk == AdSdk.LEVELPLAY || adSdk == AdSdk.IRONSOURCE) {
                inspector?.release()
                inspector = IronSourceAdapter(adListener.getAdContext())
            }
            AdUnitRegistry.addAdUnitId(adFormat, loadedAd?.let { extra?.adUnitId ?: readString(it, "getAdUnitId") })
            val reference = WeakReference<WebView>((ad as? View)?.let { HtmlUrlExcluder.findWebView(it) })
            val decision = blocker.blockEngine.evaluateContent(getAdIdentifier(), extractWebViewContent(reference))
            if (decision.isValid()) {
                decision.attachContext(AdContextMapper.map(getAdIdentifier()))
                blocker.handleDecision(decision, reference)
            } else {
                getResult().changeAdStateIfNeeded(AdStateResult.VERIFIED, AdBlockReason.NONE)
                analysis.handleAdLoad(event())
            }
        }

        fun incident(blockReasons: Set<AdBlockReason>, reportReasons: Set<AdBlockReason>, domain: String?) =
            analysis.handleIncident(
                ad, adFormat, adSdk, creativeId(), getAdUnitId().orEmpty(), listener,
                blockReasons, reportReasons, null, domain,
            )

        override fun getAdIdentifier(): String? =
            loadedAd?.let { creativeId() ?: extra?.adUnitId ?: readString(it, "getAdUnitId") }

        /**
         * The URL the ad's WebView shows, the strings the network's ad object gives and the content its
         * network's inspector read (a LevelPlay ad's markup).
         */
        override fun extractWebViewContent(reference: WeakReference<WebView>?): String {
            val webView = reference?.get()
            val info = extra?.adData as? JSONObject
            val adStrings = info?.let { AD_INFO_KEYS.mapNotNull { key -> info.optString(key, null) } }
                ?: loadedAd?.let { loaded -> AD_GETTERS.mapNotNull { readString(loaded, it) } }.orEmpty()
            val inspected = (inspector?.getCachedSession() as? MarkupAdListener)?.content()
            return (listOfNotNull(webView?.url, webView?.originalUrl) + adStrings + listOfNotNull(inspected)).joinToString("\n")
        }

        override fun isAdBlocked() = getResult().adStateResult == AdStateResult.BLOCKED

        override fun hasSentReport() = reportSent

        // No report host is named for block decisions: they are only recorded with the ad.
        override fun sendBlockDecisions(reference: WeakReference<WebView>?, decisions: List<AdDecision>, then: AdAsyncTask) =
            then.run()

        override fun sendReportDecisions(reference: WeakReference<WebView>?, decisions: List<AdDecision>, withHtml: Boolean, fromUser: Boolean) {
            reportSent = true
        }

        override fun onBlockDetected() {
            Log.i(TAG, "blocked ${adFormat.name.lowercase()} ${getAdIdentifier()} of ${adSdk.name}")
        }

        override fun onAdBlocked(reference: WeakReference<*>?, blockReasons: Set<AdBlockReason>, statusMessage: String?, statusMessageScreen: String?) {
            ltvFlow.onAdBlocked(blockReasons.toTypedArray())
            // The mediator's inspector hears of the block on the ad's bus.
            wrapper?.playerWatcher?.publish(AdEvent2.ON_AD_BLOCKED, blockReasons.toTypedArray())
            incident(HashSet(blockReasons), emptySet(), statusMessage)
        }

        override fun onAdReported(reference: WeakReference<WebView>?, blockReasons: Set<AdBlockReason>, reportReasons: Set<AdBlockReason>, statusMessage: String?, statusMessageScreen: String?) =
            incident(HashSet(blockReasons), HashSet(reportReasons), statusMessage)

        // A block without reasons tells the publisher nothing.
        override fun onBlockOnly(reference: WeakReference<WebView>?) = Unit
    }

    /**
     * A network whose ads the SDK watches, as the integration dashboard lists it: its SDK's version from
     * the network's jar; without the networks' version data its adapter's state stays VERSION_MISMATCH.
     */
    class WatchedNetwork internal constructor(ad: Any) {
        val sdkVersion: String = ad.javaClass.`package`?.implementationVersion ?: "unknown"
        val adapterVersion = SDK_VERSION
        val adapterStatus = AdapterStatus.VERSION_MISMATCH
    }

    private const val SDK_VERSION = "2.41.0"

    /** Each network the SDK has been handed ads of. */
    val adapters: Map<AdSdk, WatchedNetwork>
        get() = synchronized(networks) { HashMap(networks) }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val networks = HashMap<AdSdk, WatchedNetwork>()

    @Volatile
    private var context: Context? = null

    @Volatile
    private var initialized = false

    var configuration: AHSdkConfiguration? = null
        private set

    /**
     * Starts the SDK with the publisher's configuration; the listener is told on the main thread.
     * A configuration without an API key fails and leaves the SDK uninitialized.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener?,
    ) {
        this.context = context.applicationContext ?: context
        if (configuration.apiKey.isNullOrBlank()) {
            AdUnitRegistry.config = AdConfig3.InitializationFailed
            mainHandler.post { listener?.onFailure(InitializationFailureReason.INVALID_API_KEY) }
            return
        }
        this.configuration = configuration
        LocalStore.initialize(context)
        (context.applicationContext as? Application)?.let { ForegroundActivityManager.register(it) }
        ConfigManager.getInstance().load(configuration)
        SdkConfigurationStore.save(configuration)
        // The engine starts its service loop; the publisher's listener is told here.
        AdQualityManager2.applyConfiguration(configuration)
        AdQualityManager2.installUncaughtHandler()
        AdQualityManager2.initialize(System.currentTimeMillis(), null)
        initialized = true
        AdUnitRegistry.config = AdConfig3.Initialized
        mainHandler.post { listener?.onSuccess() }
    }

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun addBannerView(adSdk: AdSdk, adView: Any, publisherListener: Any?, listener: AHListener?) {
        watch(adSdk, AdFormat.BANNER, adView, publisherListener, listener)
    }

    /** Watches an interstitial; returns the listener to hand to the ad in place of the publisher's. */
    @JvmStatic
    fun addInterstitial(adSdk: AdSdk, ad: Any, publisherListener: Any?, listener: AHListener?): Any? =
        watch(adSdk, AdFormat.INTERSTITIAL, ad, publisherListener, listener)

    /** Watches a rewarded ad; returns the listener to hand to the ad in place of the publisher's. */
    @JvmStatic
    fun addRewardedAd(adSdk: AdSdk, ad: Any, publisherListener: Any?, listener: AHListener?): Any? =
        watch(adSdk, AdFormat.REWARDED, ad, publisherListener, listener)

    @JvmStatic
    fun removeBannerView(adView: Any) = AdQualityManager2.removeAdReference(adView, AdFormat.BANNER)

    @JvmStatic
    fun removeInterstitial(ad: Any) = AdQualityManager2.removeAdReference(ad, AdFormat.INTERSTITIAL)

    @JvmStatic
    fun removeRewardedAd(ad: Any) = AdQualityManager2.removeAdReference(ad, AdFormat.REWARDED)

    /** The result for a watched interstitial; UNKNOWN for an ad that is not watched. */
    @JvmStatic
    fun getInterstitialResult(ad: Any): AdResult = AdQualityManager2.checkAd(ad, AdFormat.INTERSTITIAL)

    /** The result for a watched rewarded ad; UNKNOWN for an ad that is not watched. */
    @JvmStatic
    fun getRewardedResult(ad: Any): AdResult = AdQualityManager2.checkAd(ad, AdFormat.REWARDED)

    /** Opens the integration dashboard for the given mediation SDK. */
    @JvmStatic
    fun launchIntegrationDashboard(adSdk: AdSdk) {
        val context = context ?: return
        context.startActivity(
            Intent().setClassName(context, DASHBOARD_ACTIVITY)
                .putExtra(EXTRA_MEDIATION, adSdk.id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun watch(adSdk: AdSdk, adFormat: AdFormat, ad: Any, publisherListener: Any?, listener: AHListener?): Any? {
        // MAX's interstitials and rewarded ads are inspected by MAX's own inspectors, each standing
        // between the ad and the publisher's listener.
        val wrapper = if (adSdk == AdSdk.MAX && adFormat == AdFormat.INTERSTITIAL &&
            ClassAvailability.isClassAvailable("com.applovin.mediation.ads.MaxInterstitialAd") &&
            ad is MaxInterstitialAd && publisherListener is MaxAdListener
        ) {
            InterstitialAdWrapper(AdWrapperParams(MediationParams(adSdk, adFormat, ad, listener), publisherListener))
        } else if (adSdk == AdSdk.MAX && adFormat == AdFormat.REWARDED &&
            ClassAvailability.isClassAvailable("com.applovin.mediation.ads.MaxRewardedAd") &&
            ad is MaxRewardedAd && publisherListener is MaxRewardedAdListener
        ) {
            RewardedAdController(AdWrapperParams(MediationParams(adSdk, adFormat, ad, listener), publisherListener))
        } else {
            null
        }
        // MAX's banners are read by MAX's banner inspector: the ad each load puts into the banner's view.
        val banner = if (adSdk == AdSdk.MAX && adFormat == AdFormat.BANNER &&
            ClassAvailability.isClassAvailable("com.applovin.mediation.ads.MaxAdView") &&
            ad is MaxAdView && publisherListener is MaxAdViewAdListener
        ) {
            BannerAdWrapper(ad, MediatorExtraData(adSdk, ad, adFormat, ad.adUnitId), NetworkHandler())
        } else {
            null
        }
        val watchedAd = WatchedAd(adSdk, adFormat, ad, listener, wrapper, banner)
        synchronized(networks) { networks[adSdk] = WatchedNetwork(ad) }
        AdQualityManager2.adReferences.put(ad, adFormat, watchedAd)
        AdUnitRegistry.interstitialCache[adFormat] = AdUnitCache.SUCCESS_INIT
        if (adFormat == AdFormat.BANNER && ad is ViewGroup) {
            // A banner's creative is evaluated once the network has put it into the banner's view.
            ad.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View?, child: View?) {
                    AdUnitRegistry.rewardedCache[adFormat] = AdUnitCache.SUCCESS_IMPRESSION
                    mainHandler.post {
                        // A MAX banner shows the ad its inspector read on the load: its display is tracked.
                        if (!watchedAd.released) banner?.onShow()
                        onAdLoaded(watchedAd, banner?.tracker?.getAd())
                    }
                }

                override fun onChildViewRemoved(parent: View?, child: View?) = Unit
            })
        }
        // A banner's listener is the view's own: MAX's banner inspector hears the loads in the publisher's place.
        if (banner != null) (ad as MaxAdView).setListener(wrap(watchedAd, publisherListener!!) as MaxAdViewAdListener)
        return wrapper?.adListenerValue ?: publisherListener?.let { wrap(watchedAd, it) }
    }

    /**
     * A listener with every interface of the publisher's: each call goes on to the publisher's
     * listener, an ad load after the engine has looked at the loaded ad.
     */
    private fun wrap(watchedAd: WatchedAd, publisherListener: Any): Any {
        val interfaces = generateSequence<Class<*>>(publisherListener.javaClass) { it.superclass }
            .flatMap { it.interfaces.asSequence() }
            .distinct()
            .toList()
        if (interfaces.isEmpty()) return publisherListener
        val handler = InvocationHandler { _, method, args ->
            if (method.name == "onAdLoaded") {
                val banner = watchedAd.banner
                // MAX's banner inspector reads the loaded ad; the banner is analysed once its creative is shown.
                if (banner == null) onAdLoaded(watchedAd, args?.firstOrNull())
                else if (!watchedAd.released) readBanner(banner, args?.firstOrNull() as? MaxAd)
            }
            if (method.name == "onAdDisplayed" && !watchedAd.released) {
                watchedAd.adListener.onAdEvent(args?.firstOrNull())
                // A shown ad's later incidents no longer ask the publisher to load a new one.
                watchedAd.analysis.disable()
            }
            // The close: MAX's onAdHidden, LevelPlay's onAdClosed.
            if ((method.name == "onAdHidden" || method.name == "onAdClosed") && !watchedAd.released) watchedAd.adListener.onAdClosed()
            if (method.name == "onAdClicked" && !watchedAd.released) watchedAd.adListener.onAdClicked()
            try {
                method.invoke(publisherListener, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        return Proxy.newProxyInstance(publisherListener.javaClass.classLoader, interfaces.toTypedArray(), handler)
    }

    private fun onAdLoaded(watchedAd: WatchedAd, loadedAd: Any?) {
        if (watchedAd.released) return
        watchedAd.loadedAd = loadedAd
        watchedAd.adListener.onAdLoaded(loadedAd)
        if (!initialized) {
            watchedAd.analysis.handleAdFailed(watchedAd.event(DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED))
        } else {
            watchedAd.analyze(loadedAd)
        }
    }

    /** MAX's banner inspector reads a loaded ad: its creative, network placement, network info and revenue. */
    private fun readBanner(banner: BannerAdWrapper, ad: MaxAd?) {
        ad ?: return
        banner.onAdLoaded(ad)
        banner.adInfo.creativeId = ad.creativeId
        banner.adInfo.placementId = ad.networkPlacement
        banner.adInfo.adData = AdDataEncoder.getAdNetworkInfo(ad)
        banner.adInfo.revenueData = AdDataEncoder.getRevenueInfo(ad)
    }

    /** A String getter of a network's ad object, read by name as the engine reads the networks'. */
    private fun readString(target: Any, getter: String): String? =
        runCatching {
            // the networks' ad classes may be package-private behind their public interfaces
            target.javaClass.getMethod(getter).apply { isAccessible = true }.invoke(target) as? String
        }.getOrNull()
}
