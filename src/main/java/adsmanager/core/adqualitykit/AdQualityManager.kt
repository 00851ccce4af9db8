/*
 * Follows each ad as a session, keyed by ad unit id plus a banner view's identity hash, and
 * gathers advertised app ids, advertiser links, store hand-offs and creative media into its
 * AdQualityInfo. Session maps live on the single processing executor via onProcessing, which
 * republishes snapshots after every task for getQualityInfo; views, watchers and activities are
 * handled on the main thread via onMain. setupMonitoring must succeed before activity tracking and
 * the start hook work; the hook sends outgoing Intents through onActivityStart, which can veto an
 * auto-redirect.
 */
package adsmanager.core.adqualitykit

import adsmanager.core.adqualitykit.config.AdQualityConfigurationProvider
import adsmanager.core.adqualitykit.config.DefaultAdQualityConfigurationProvider
import adsmanager.core.adqualitykit.models.AdQualityAdType
import adsmanager.core.adqualitykit.models.AdQualityInfo
import adsmanager.core.adqualitykit.monitors.ActivityStartHook
import adsmanager.core.adqualitykit.monitors.ActivityTracker
import adsmanager.core.adqualitykit.monitors.AdLinks
import adsmanager.core.adqualitykit.monitors.AdResponseApps
import adsmanager.core.adqualitykit.monitors.AutoRedirectFilter
import adsmanager.core.adqualitykit.monitors.BannerPageWatcher
import adsmanager.core.adqualitykit.monitors.BannerTouchProbe
import adsmanager.core.adqualitykit.monitors.CreativeAssets
import adsmanager.core.adqualitykit.monitors.FullscreenPageWatcher
import adsmanager.core.adqualitykit.monitors.MainThread
import adsmanager.core.adqualitykit.monitors.MediationAds
import adsmanager.core.adqualitykit.monitors.WebViewPages
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Process
import android.view.View
import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

/**
 * The core entry point of the Ad Quality Kit.
 *
 * A singleton engine that monitors ad networks' activity, detects auto-redirects,
 * attributes advertiser source events, and stores quality information in memory.
 */
class AdQualityManager internal constructor(
    private val processing: Executor,
    private val main: MainThread,
    private val now: () -> Long,
    private val samplingDraw: () -> Double = { Random.nextDouble() },
    private val removeActivityStartHook: () -> Unit = ActivityStartHook::uninstall,
    private val activityStartHook: ((Intent) -> Boolean) -> Boolean = ActivityStartHook::install,
) {
    companion object {
        /**
         * Upper bound on remembered creative identities in capturedCreatives; storeCreativeMedia
         * drops the oldest entry once the set grows past it, so an evicted creative can be sampled
         * for capture again.
         */
        const val MAX_CAPTURED_CREATIVES = 2_000
        /**
         * Decoded page results are cut to this many characters (65,536) before parsing; the
         * built-in page script caps its report at the same length.
         */
        private const val MAX_PAGE_CONTENT = 64 * 1024
        /**
         * At most this many WebViews of the ad activity are read on each creative page read.
         */
        private const val MAX_CREATIVE_WEBVIEWS = 5
        /**
         * Metadata key whose non-empty String value, joined with the network name, identifies a
         * creative across sessions; other value types give no identity, so such creatives are
         * never deduplicated.
         */
        private const val CREATIVE_ID_KEY = "creative_id"

        /**
         * A fullscreen creative chosen for capture gets one read 3 s and one 10 s after
         * scheduling; each runs only if its CreativePageRead is still the one registered for the
         * key.
         */
        internal val CREATIVE_PAGE_READ_DELAYS_MS = longArrayOf(3_000, 10_000)

        /**
         * Banners with a view get keys like "unit1#12345", so several views of one ad unit are
         * separate sessions; everything else uses the bare ad unit id. untrackBannerViews relies
         * on the "#" separator to find every banner key of a unit.
         */
        internal fun adKey(adUnitId: String, bannerView: View?): String =
            if (bannerView != null) "$adUnitId#${System.identityHashCode(bannerView)}" else adUnitId

        /**
         * Static entry point returning AdQualityAnalytics.buildQualityParameters for the given
         * info and key prefix.
         */
        @JvmStatic
        fun buildAdQualityParameters(qualityInfo: AdQualityInfo, keyPrefix: String): Map<String, Any?> =
            AdQualityAnalytics.buildQualityParameters(qualityInfo, keyPrefix)

        /**
         * Lazy, so the processing thread is created on first access to shared. The single-thread
         * executor runs every onProcessing task one at a time in submission order, which is what
         * lets the session maps go without locks; its thread is a daemon and lowers itself to
         * background priority before running work.
         */
        private val sharedDelegate = lazy {
            val processingExecutor = Executors.newSingleThreadExecutor { runnable ->
                Thread({
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                    runnable.run()
                }, "AdQuality-processing").apply { isDaemon = true }
            }
            AdQualityManager(
                processing = processingExecutor,
                main = MainThread.Android,
                now = AdQualityManagerSharedNow,
            )
        }

        /**
         * Process-wide instance built by sharedDelegate, using the Android main thread and
         * wall-clock time.
         */
        @JvmStatic
        val shared: AdQualityManager by sharedDelegate
    }

    private val logger = AdQualityLogger(AdQualityLogger.Component.SHOW)

    // Replaced whole by setConfigurationProvider; methods copy it into a local first so one call
    // sees a single provider even if it is swapped midway.
    @Volatile
    var configProvider: AdQualityConfigurationProvider = DefaultAdQualityConfigurationProvider()
        private set

    // Swapped whole by setAnalyticsHandler; volatile so tasks on the processing thread fire
    // through the newest instance.
    @Volatile
    private var analytics = AdQualityAnalytics(null)

    // Becomes true on the first monitorAd call that passes its checks; until then recordAdClosed
    // returns at once.
    @Volatile
    private var hasMonitoredAnAd = false

    // compareAndSet in setupMonitoring lets exactly one caller record the package and register the
    // activity tracker.
    private val monitoringSetup = AtomicBoolean(false)

    // Last hook state asked for, guarded by hookLock, so install and uninstall are called only
    // when the wanted state changes.
    private var hookRequested = false
    private val hookLock = Any()

    // Source of creative ids, one per monitorAd call; asynchronous page results carry the id they
    // started with and are dropped once it no longer belongs to the key's session.
    private val creativeIds = AtomicLong()

    // Open sessions by ad key, processing thread. Insertion order is kept, so snapshots and the
    // fallback lookup in getQualityInfo find the earliest matching session first.
    private val activeAds = LinkedHashMap<String, AdQualityInfo>()
    // Banners followed only for auto-redirect reporting while banner monitoring is off; they are
    // never summarized or given app attributions.
    private val redirectOnlyBanners = HashMap<String, AdQualityInfo>()
    // Creative ids issued to each session. With banner refresh events off a refreshed banner keeps
    // its session and this set keeps growing, so results from any of its creatives still count.
    private val creativesOfSession = HashMap<String, MutableSet<Long>>()
    // Package names never attributed as advertised apps; holds the host app's own package once
    // setupMonitoring has run.
    private val hostAppIds = mutableSetOf<String>()
    // Ad key to the one creative id sampled for capture in that session; replaced or cleared on
    // each fullscreen monitorAd and removed when the ad closes.
    private val creativeCaptures = HashMap<String, Long>()
    // Identities from creativeIdentity whose media was already captured; later ads with the same
    // identity are not sampled again.
    private val capturedCreatives = LinkedHashSet<String>()

    // Rebuilt after every processing task and replaced whole, so getQualityInfo reads it from any
    // thread without locking; it can lag behind tasks still queued.
    @Volatile
    private var snapshots: Map<String, AdQualityInfo> = emptyMap()
    // Host package, set by setupMonitoring; onActivityStart uses it to let intents aimed at the
    // app itself through.
    @Volatile
    private var ownPackage: String? = null

    // Registered as activity lifecycle callbacks by setupMonitoring; supplies the top resumed
    // activity and resume listeners used to find ad activities.
    private val activityTracker = ActivityTracker()
    // Touched on the main thread: the watcher reading each fullscreen ad's activity, by key.
    private val fullscreenWatchers = HashMap<String, FullscreenPageWatcher>()
    // Resume listeners waiting for a fullscreen ad's activity to appear, kept so
    // stopFullscreenPages can remove one that never fired.
    private val pendingAdActivities = HashMap<String, (Activity) -> Unit>()

    // Page watcher per banner key; stopped when the banner is read again or untracked.
    private val bannerWatchers = HashMap<String, BannerPageWatcher>()
    // Weak-keyed set shared by every BannerPageWatcher; entries vanish once their WebView is
    // garbage collected, so the set holds no WebView alive.
    private val readBannerWebViews = Collections.newSetFromMap(WeakHashMap<WebView, Boolean>())

    // One scheduled pair of creative page reads. It is compared by identity (===), so a newer read
    // registered for the same key makes older posted reads do nothing.
    private data class CreativePageRead(
        val creativeId: Long,
        val shownFrom: WeakReference<Activity>?,
    ) {
        // Activity pinned by the first read that finds one; declared in the body, so it is left
        // out of the data class equals. A later read with a different top activity does nothing.
        var adActivity: WeakReference<Activity>? = null
    }
    // Current CreativePageRead per key, main thread; removing it stops reads still waiting on
    // their delay.
    private val creativePageReads = HashMap<String, CreativePageRead>()

    // Guards tappedBanners and fullscreenAdsShown, which are read and written from caller threads,
    // the main thread and the processing thread.
    private val clickLock = Any()
    // Keys of banners touched since the last endClick. While any visible banner is in here, no
    // navigation is treated as an auto-redirect.
    private val tappedBanners = mutableSetOf<String>()
    // Keys of fullscreen ads between monitorAd and recordAdClosed; while non-empty, auto-redirect
    // checks are skipped entirely.
    private val fullscreenAdsShown = mutableSetOf<String>()
    // Tracked banner views held weakly, so tracking never keeps a view alive.
    private val bannerViews = HashMap<String, WeakReference<View>>()
    // ClickEndWatcher attached to each banner's view, kept with that view so it can be detached
    // when the view changes or is untracked.
    private val focusWatchers = HashMap<String, Pair<WeakReference<View>, ClickEndWatcher>>()

    // Its blocks result, given the current provider, decides whether a redirect from an untapped
    // banner is vetoed.
    private val redirectFilter = AutoRedirectFilter()

    val isMonitoringSetup: Boolean get() = monitoringSetup.get()

    // Clears every tap at once, so afterwards any visible banner counts as untapped again for
    // auto-redirect checks.
    fun endClick() {
        synchronized(clickLock) { tappedBanners.clear() }
    }

    @JvmOverloads
    fun getQualityInfo(adUnitId: String, bannerView: View? = null): AdQualityInfo? {
        if (!configProvider.isEnabled) return null
        val snapshot = snapshots
        snapshot[adKey(adUnitId, bannerView)]?.let { return it }
        if (bannerView != null) return null
        return snapshot.values.firstOrNull { it.adUnitId == adUnitId }
    }

    @JvmOverloads
    fun monitorAd(
        adUnitId: String,
        adType: AdQualityAdType,
        adNetworkName: String,
        metadata: Map<String, Any>? = null,
        activity: Activity? = null,
        bannerView: View? = null,
    ) {
        // Read once so every check below uses the same provider.
        val configProvider = configProvider
        if (!configProvider.isEnabled) return
        if (adType == AdQualityAdType.UNKNOWN) return
        // A banner is ignored when neither banner monitoring nor auto-redirect detection is on.
        if (adType == AdQualityAdType.BANNER &&
            !configProvider.isBannerMonitoringEnabled &&
            !configProvider.isAutoRedirectDetectionEnabled
        ) return

        hasMonitoredAnAd = true

        (activity ?: bannerView?.context)?.let { setupMonitoring(it) }
        logger.debug("ad quality monitoring ad ad_unit=%s ad_type=%s", adUnitId, adType.name)

        // Timestamp and creative id are taken on the caller's thread, so the session starts at
        // call time rather than when the queued task runs.
        val at = now()
        val promiseCreativeId = creativeIds.incrementAndGet()

        val isBanner = adType == AdQualityAdType.BANNER
        // Only banners key by view; a fullscreen ad passed a view still uses the bare ad unit id.
        val qualityBannerView = if (isBanner) bannerView else null
        val key = adKey(adUnitId, qualityBannerView)

        // A re-shown banner starts untapped; its view is tracked on the main thread for visibility
        // and touches.
        if (isBanner && bannerView != null) {
            synchronized(clickLock) { tappedBanners.remove(key) }
            onMain { trackBannerView(bannerView, key) }
        } else if (!isBanner) {
            synchronized(clickLock) { fullscreenAdsShown.add(key) }
            onMain { creativePageReads.remove(key) }
        }

        // Banner monitoring off but redirect detection on: only a banner with a view can be seen
        // on screen, so only those are stored, for redirect reporting alone.
        if (isBanner && !configProvider.isBannerMonitoringEnabled) {
            if (bannerView == null) return
            onProcessing {
                redirectOnlyBanners[key] = AdQualityInfo(adUnitId, adType, adNetworkName, metadata, at)
            }
            return
        }

        onProcessing {
            if (isBanner) {
                // A banner without a view is dropped while any banner session of the same ad unit
                // is open, so a view-less report does not open a duplicate.
                if (bannerView == null) {
                    if (activeAds.values.any { it.adUnitId == adUnitId && it.adType == AdQualityAdType.BANNER }) return@onProcessing
                }
                // With refresh events on, a refresh ends the open session, firing its summary, and
                // the next step replaces it; with them off the open session is kept and only gains
                // the new creative id.
                if (activeAds[key]?.takeIf { configProvider.isBannerRefreshEventsEnabled } != null) {
                    finalizeAdSession(key, activeAds[key]!!, at)
                }
            }
            // A fresh session also gets an empty creative set, dropping the ids of the session it
            // replaces.
            if (!isBanner || activeAds[key] == null || configProvider.isBannerRefreshEventsEnabled) {
                activeAds[key] = AdQualityInfo(adUnitId, adType, adNetworkName, metadata, at)
                creativesOfSession[key] = mutableSetOf()
            }
            creativesOfSession[key]?.add(promiseCreativeId)

            // Posted to the main thread after this task; fullscreenAdsShown is checked again
            // because the ad may have closed in between.
            if (adType.isFullscreen && configProvider.isWebViewMonitoringEnabled) onMain {
                if (synchronized(clickLock) { fullscreenAdsShown.contains(key) }) {
                    readFullscreenPages(key, promiseCreativeId, activity)
                }
            }
            // The capture draw happens for every fullscreen ad, even with view reading off,
            // because recordMediationAd also captures from the bid response when creativeCaptures
            // has an entry.
            if (adType.isFullscreen && startsCreativeCapture(key, promiseCreativeId, adNetworkName, metadata)) {
                if (configProvider.isCreativeCaptureViewReadingEnabled) {
                    onMain {
                        if (synchronized(clickLock) { fullscreenAdsShown.contains(key) }) {
                            scheduleCreativePageReads(key, promiseCreativeId, activity)
                        }
                    }
                }
            }
            // readBannerPage skips the read if the view was untracked or replaced meanwhile.
            if (isBanner && bannerView != null && configProvider.isBannerWebViewMonitoringEnabled) onMain {
                readBannerPage(key, promiseCreativeId, bannerView)
            }
        }
    }

    @JvmOverloads
    fun recordAdClosed(adUnitId: String, bannerView: View? = null) {
        if (!hasMonitoredAnAd) return

        val key = adKey(adUnitId, bannerView)
        synchronized(clickLock) {
            tappedBanners.remove(key)
            fullscreenAdsShown.remove(key)
        }

        onMain {
            stopFullscreenPages(key)
            untrackBannerViews(adUnitId, bannerView)
        }
        // Taken before queuing, so the session duration ends at the close call.
        val at = now()
        onProcessing {
            if (bannerView != null) {
                redirectOnlyBanners.remove(key)
            } else {
                redirectOnlyBanners.values.removeAll { it.adUnitId == adUnitId }
            }
            val keys = if (activeAds[key] == null && bannerView == null) {
                activeAds.filterValues { it.adUnitId == adUnitId }.map { it.key }
            } else {
                listOf(key)
            }
            for (closedKey in keys) {
                // Keys can already be gone; only sessions actually removed are finalized, and only
                // while the kit is enabled.
                val info = activeAds.remove(closedKey) ?: continue
                creativesOfSession.remove(closedKey)
                creativeCaptures.remove(closedKey)
                synchronized(clickLock) { tappedBanners.remove(closedKey) }
                if (configProvider.isEnabled) {
                    finalizeAdSession(closedKey, info, at)
                }
            }
        }
    }

    // Duration is in seconds: started at 10,000 ms and ended at 13,500 ms gives 3.5. Runs on the
    // processing thread; the updated info reaches snapshots when the task ends.
    private fun finalizeAdSession(key: String, info: AdQualityInfo, endedAt: Long) {
        info.duration = (endedAt - info.timestamp) / 1_000.0
        if (configProvider.isAnalyticsQualitySummaryEnabled) {
            analytics.fireQualitySummary(info)
        }
        logger.debug("ad quality session ended key=%s", key)
    }

    @JvmOverloads
    fun recordMediationAd(mediationAd: Any, adUnitId: String, bannerView: View? = null) {
        val configProvider = configProvider
        if (!configProvider.isEnabled) return
        if (bannerView != null &&
            (!configProvider.isBannerMonitoringEnabled || !configProvider.isBannerAdNetworkSignalsEnabled)
        ) return

        val key = adKey(adUnitId, bannerView)
        onProcessing {
            val info = activeAds[key] ?: return@onProcessing
            val response = MediationAds.bidResponse(mediationAd) ?: return@onProcessing
            val texts = AdResponseApps.texts(response)
            // Only a session sampled for capture takes media from the bid response, from nested
            // and raw texts alike; it is marked attempted even when nothing is found.
            if (creativeCaptures.containsKey(key)) {
                info.creativeCaptureAttempted = true
                val assets = CreativeAssets().apply { addFrom(CreativeAssets.nestedTexts(texts) + texts) }
                storeCreativeMedia(info, "bid_response", assets)
            }
            val appId = (AdResponseApps.extract(texts) - hostAppIds)
                .singleOrNull() ?: return@onProcessing
            storeAppIdAndFireEvent(appId, "Ad_Response", info)
        }
    }

    // Builds a new AdQualityAnalytics around the handler, null included; later events go through
    // it.
    fun setAnalyticsHandler(handler: AdQualityAnalyticsHandler?) {
        analytics = AdQualityAnalytics(handler)
    }

    // After setup, a provider change can install or remove the activity-start hook at once.
    fun setConfigurationProvider(provider: AdQualityConfigurationProvider) {
        configProvider = provider
        if (isMonitoringSetup) syncActivityStartHook()
    }

    // Disabled: returns, logging only while not yet set up. A context whose applicationContext is
    // not an Application returns without setup. The first successful call records the package,
    // adds it to hostAppIds and registers activityTracker on the main thread; every enabled call
    // then re-syncs the hook.
    fun setupMonitoring(context: Context) {
        if (!configProvider.isEnabled) {
            if (!isMonitoringSetup) logger.info("ad quality monitoring off reason=disabled")
            return
        }
        val application = context.applicationContext as? Application ?: return
        if (monitoringSetup.compareAndSet(false, true)) {
            logger.info("ad quality monitoring started")
            ownPackage = application.packageName
            onProcessing {
                hostAppIds += application.packageName
            }
            onMain {
                application.registerActivityLifecycleCallbacks(activityTracker)
            }
        }
        syncActivityStartHook()
    }

    // The hook is wanted when the kit is on and external navigation or overlay monitoring is on.
    // hookLock serialises callers, so each change is acted on once; turning it on registers
    // onActivityStart as the callback.
    private fun syncActivityStartHook() {
        synchronized(hookLock) {
            val configProvider = configProvider
            val enabled = configProvider.isEnabled &&
                (configProvider.isExternalNavigationMonitoringEnabled ||
                    configProvider.isOverlayMonitoringEnabled)

            if (enabled != hookRequested) {
                hookRequested = enabled
                if (enabled) activityStartHook(::onActivityStart)
                else removeActivityStartHook()
            }
        }
    }

    // Returns false, vetoing the start, only when allowNavigation blocks an auto-redirect; every
    // other path returns true. Intents with no data URI, intents aimed at the app's own package
    // and store links to the app itself pass unchecked.
    fun onActivityStart(intent: Intent): Boolean {
        val configProvider = configProvider
        if (!configProvider.isEnabled) return true
        val url = intent.dataString ?: return true

        ownPackage?.let { own ->
            val targetsSelf = intent.component?.packageName == own ||
                intent.`package` == own

            if (targetsSelf) return true
        }

        val appId = AdLinks.playStoreApp(url)
        if (appId != null && appId == ownPackage) return true

        if (appId != null) {
            // Reading extras can throw; a failure counts as no overlay flag.
            val overlay = try {
                intent.getBooleanExtra("overlay", false)
            } catch (_: Throwable) {
                false
            }
            // Inline install sheets are never blocked; they are only attributed, and only when
            // overlay monitoring is on.
            if (AdLinks.isInlineInstall(url, overlay)) {
                if (configProvider.isOverlayMonitoringEnabled) {
                    onProcessing { handleOverlayPresentation(appId) }
                }
                return true
            }
        }

        if (!configProvider.isExternalNavigationMonitoringEnabled) return true

        // View state can only be read on the main thread, so off it the redirect check is skipped
        // and the start is allowed.
        if (!main.isCurrent) {
            if (configProvider.isAutoRedirectDetectionEnabled) {
                logger.debug("ad quality auto-redirect check skipped reason=OFF_MAIN_THREAD")
            }
        } else {
            if (!allowNavigation(url, appId)) {
                logger.info("ad quality blocked an auto-redirect")
                return false
            }
        }
        // Only store links are attributed; other allowed URLs just pass.
        if (appId != null) onProcessing { handleExternalNavigation(appId) }
        return true
    }

    // The on-screen list is taken now on the main thread and the block decision is returned at
    // once. Reporting runs later on the processing thread and fires an auto-redirect event,
    // blocked or not, only if some on-screen key maps to a banner session; placements and network
    // names are deduplicated and sorted.
    private fun allowNavigation(url: String, appId: String?): Boolean {
        val onScreen = untappedBannersOnScreen()
        if (onScreen.isEmpty()) return true

        val redirect = AdLinks.withoutQuery(url)
        val blocked = redirectFilter.blocks(redirect, configProvider)

        onProcessing {
            val type = AdLinks.navigationType(url)
            val shown = onScreen.mapNotNull { activeAds[it] ?: redirectOnlyBanners[it] }
            val banners = shown.filter { it.adType == AdQualityAdType.BANNER }
            if (banners.isEmpty()) return@onProcessing

            val placements = banners.mapNotNull {
                it.metadata?.get("placement") as? String
            }.toCollection(sortedSetOf())

            val networks = banners.map { it.networkName }
                .filter { it.isNotEmpty() }.toCollection(sortedSetOf())

            analytics.fireAutoRedirect(
                placements.toList(),
                networks.toList(),
                type,
                appId,
                redirect,
                blocked,
            )
        }
        return !blocked
    }

    // Empty when redirect detection is off, a fullscreen ad is showing, or any visible banner was
    // tapped: with banners A and B visible and A tapped, nothing is checked.
    private fun untappedBannersOnScreen(): List<String> {
        val configProvider = configProvider
        if (!configProvider.isEnabled || !configProvider.isAutoRedirectDetectionEnabled) {
            return emptyList()
        }

        val visible = bannerViews.filterValues { weak ->
            weak.get()?.let { isOnScreen(it) } == true
        }.keys

        return synchronized(clickLock) {
            if (fullscreenAdsShown.isNotEmpty()) return emptyList()
            if (visible.any { it in tappedBanners }) emptyList() else visible.toList()
        }
    }

    // Needs attachment, visibility, window focus, every View ancestor at alpha 0.01 or more, and a
    // non-empty visible rectangle; the ancestor walk stops at the first parent that is not a View.
    private fun isOnScreen(view: View): Boolean {
        if (!view.isAttachedToWindow || !view.isShown || !view.hasWindowFocus()) return false
        var current: View? = view
        while (current != null) {
            if (current.alpha < 0.01f) return false
            current = current.parent as? View
        }
        return view.getGlobalVisibleRect(Rect())
    }

    private fun isTapped(key: String): Boolean =
        synchronized(clickLock) { key in tappedBanners }

    // Any earlier watcher for the key is stopped first. If nothing is resumed or the top activity
    // is where the ad was shown from, the ad activity has not appeared yet; a one-shot listener
    // waits for the first resumed activity other than shownFrom and removes itself. Otherwise the
    // top activity is read at once.
    private fun readFullscreenPages(key: String, creativeId: Long, shownFrom: Activity?) {
        stopFullscreenPages(key)
        val resumed = activityTracker.topResumed()
        if (resumed == null || resumed === shownFrom) {
            val resumeListener = { activity: Activity ->
                if (activity !== shownFrom) {
                    pendingAdActivities.remove(key)?.let { activityTracker.removeResumeListener(it) }
                    readFullscreenPagesWatch(key, creativeId, activity)
                }
            }
            pendingAdActivities[key] = resumeListener
            activityTracker.addResumeListener(resumeListener)
            return
        }
        readFullscreenPagesWatch(key, creativeId, resumed)
    }

    // Watches the activity's decor view; each page text goes to handlePageResult on the processing
    // thread with this session's creative id.
    private fun readFullscreenPagesWatch(key: String, creativeId: Long, activity: Activity) {
        val root = activity.window?.decorView ?: return
        logger.debug("ad quality reading pages key=%s activity=%s", key, activity.javaClass.name)
        val watcher = FullscreenPageWatcher(
            root,
            ::pageScript,
            { text ->
                onProcessing { handlePageResult(key, creativeId, text) }
            },
        )
        watcher.start()
        fullscreenWatchers[key] = watcher
    }

    // Replaces any earlier watcher for the key, and reads nothing if the key no longer tracks this
    // exact view, as after a close or a newer banner.
    private fun readBannerPage(key: String, creativeId: Long, bannerView: View) {
        bannerWatchers.remove(key)?.stop()
        if (bannerViews[key]?.get() !== bannerView) return
        val watcher = BannerPageWatcher(
            bannerView,
            readBannerWebViews,
            ::pageScript,
            { text ->
                onProcessing { handlePageResult(key, creativeId, text) }
            },
        )
        watcher.start()
        bannerWatchers[key] = watcher
    }

    // Registering replaces any earlier read for the key; its posted callbacks then find a
    // different instance and do nothing.
    private fun scheduleCreativePageReads(key: String, creativeId: Long, shownFrom: Activity?) {
        val read = CreativePageRead(creativeId, shownFrom?.let(::WeakReference))
        creativePageReads[key] = read
        for (delay in CREATIVE_PAGE_READ_DELAYS_MS) {
            main.postDelayed(delay) {
                if (creativePageReads[key] === read) {
                    readCreativePages(key, read)
                }
            }
        }
    }

    // Skipped when nothing is resumed or the top activity is the one the ad was shown from. The
    // first read pins the ad activity; the later read proceeds only if that same activity is still
    // on top. The session is marked attempted only if its capture is still this creative.
    private fun readCreativePages(key: String, read: CreativePageRead) {
        val activity = activityTracker.topResumed() ?: return
        if (activity === read.shownFrom?.get()) return

        read.adActivity.let { captured ->
            if (captured == null) read.adActivity = WeakReference(activity)
            else if (captured.get() !== activity) return
        }

        val root = activity.window?.decorView ?: return
        onProcessing {
            activeAds[key]?.takeIf { creativeCaptures[key] == read.creativeId }
                ?.creativeCaptureAttempted = true
        }
        // The script lists VIDEO, POSTER, MEDIA, IMAGE and STREAM URLs starting with http, at most
        // 80 lines of up to 2048 characters; it keeps the two largest images of at least 90,000
        // pixels (300 x 300), scans script text for streams only until one is seen, descends three
        // iframe levels and 20 frames, and returns null when empty.
        WebViewPages.collect(root).take(MAX_CREATIVE_WEBVIEWS)
            .forEach { webView ->
                WebViewPages.read(webView, """
(function() {
    var lines = [];
    var frames = 0;
    var sawStream = false;
    var mediaPattern = /\.(?:mp4|webm|m3u8|mov|m4v|html?|zip)(?:[?#]|$)|js_load\.js|googlevideo\.com\/videoplayback/i;
    var streamPattern = /googlevideo\.com(?:\/|%2F)videoplayback[^"'\s<>|]*/gi;
    function add(kind, url) {
        if (lines.length >= 80 || !url) { return; }
        url = String(url);
        if (url.indexOf('http') !== 0) { return; }
        lines.push(kind + ': ' + url.slice(0, 2048));
        if (url.indexOf('googlevideo.com') >= 0) { sawStream = true; }
    }
    function read(doc, depth) {
        var videos = doc.getElementsByTagName('video');
        for (var i = 0; i < videos.length && i < 10; i++) {
            add('VIDEO', videos[i].currentSrc || videos[i].src);
            add('POSTER', videos[i].poster);
            var sources = videos[i].getElementsByTagName('source');
            for (var j = 0; j < sources.length && j < 5; j++) { add('VIDEO', sources[j].src); }
        }
        try {
            var entries = doc.defaultView.performance.getEntriesByType('resource');
            for (var i = 0; i < entries.length && i < 300; i++) {
                if (mediaPattern.test(entries[i].name)) { add('MEDIA', entries[i].name); }
            }
        } catch (e) {}
        var images = [].slice.call(doc.images, 0, 200).filter(function (image) {
            return image.naturalWidth * image.naturalHeight >= 90000;
        }).sort(function (a, b) {
            return b.naturalWidth * b.naturalHeight - a.naturalWidth * a.naturalHeight;
        });
        for (var i = 0; i < images.length && i < 2; i++) { add('IMAGE', images[i].currentSrc || images[i].src); }
        if (!sawStream) {
            var scripts = doc.getElementsByTagName('script');
            for (var i = 0; i < scripts.length && i < 50 && !sawStream; i++) {
                var text = (scripts[i].text || '').slice(0, 2000000);
                var streams = text.match(streamPattern) || [];
                for (var j = 0; j < streams.length && j < 3 && lines.length < 80; j++) {
                    lines.push('STREAM: ' + streams[j].slice(0, 2048));
                    sawStream = true;
                }
            }
        }
        var iframes = doc.getElementsByTagName('iframe');
        for (var i = 0; i < iframes.length; i++) {
            if (depth >= 3 || ++frames > 20) { continue; }
            var inner = null;
            try { inner = iframes[i].contentDocument; } catch (e) {}
            if (inner) { read(inner, depth + 1); }
        }
    }
    read(document, 0);
    return lines.length > 0 ? lines.join('\n') : null;
})();
""") { json ->
                    onProcessing { handleCreativePage(key, read.creativeId, json) }
                }
            }
    }

    // Stops the key's watcher, removes a waiting resume listener and drops scheduled creative
    // reads; called before each new fullscreen read and on close.
    private fun stopFullscreenPages(key: String) {
        fullscreenWatchers.remove(key)?.stop()
        pendingAdActivities.remove(key)?.let { activityTracker.removeResumeListener(it) }
        creativePageReads.remove(key)
    }

    // The previous choice for the key is cleared first, so a new session never inherits it. No
    // capture when disabled, when the identity was already captured, when the rate is NaN, or when
    // the draw is at or above the rate: rate 0.25 with draw 0.1 captures, draw 0.3 does not.
    private fun startsCreativeCapture(
        key: String,
        creativeId: Long,
        networkName: String,
        metadata: Map<String, Any>?,
    ): Boolean {
        creativeCaptures.remove(key)
        val configProvider = configProvider
        if (!configProvider.isCreativeCaptureEnabled) return false
        val creativeKey = creativeIdentity(networkName, metadata)
        if (creativeKey != null && creativeKey in capturedCreatives) return false
        val rate = configProvider.creativeCaptureSamplingRate
        if (rate.isNaN() || samplingDraw() >= rate) return false
        creativeCaptures[key] = creativeId
        return true
    }

    // Network name and creative id joined by a NUL character, so "ab"+"c" and "a"+"bc" stay
    // distinct; null when the id is missing, not a String or empty.
    private fun creativeIdentity(networkName: String, metadata: Map<String, Any>?): String? =
        (metadata?.get(CREATIVE_ID_KEY) as? String)?.takeIf { it.isNotEmpty() }?.let { "$networkName\u0000$it" }

    // Stores the view weakly, then attaches the touch probe on a later main-thread pass only if
    // the key still tracks this view. The focus watcher is replaced only when the view differs:
    // the old one is removed and, if its view is attached, handed a detach call; the new one gets
    // an attach call at once, since the listener only hears later changes.
    private fun trackBannerView(bannerView: View, key: String) {
        bannerViews[key] = WeakReference(bannerView)
        main.post {
            if (bannerViews[key]?.get() === bannerView) {
                BannerTouchProbe.attach(bannerView) { recordBannerTouch(bannerView) }
            }
        }
        if (focusWatchers[key]?.first?.get() !== bannerView) {
            focusWatchers.remove(key)?.let { (prevWeak, prevWatcher) ->
                prevWeak.get()?.apply {
                    removeOnAttachStateChangeListener(prevWatcher)
                    if (isAttachedToWindow) prevWatcher.onViewDetachedFromWindow(this)
                }
            }
            val watcher = ClickEndWatcher(this)
            bannerView.addOnAttachStateChangeListener(watcher)
            if (bannerView.isAttachedToWindow) watcher.onViewAttachedToWindow(bannerView)
            focusWatchers[key] = WeakReference(bannerView) to watcher
        }
    }

    // Marks every key whose tracked view is this view as tapped.
    private fun recordBannerTouch(bannerView: View) {
        val tapped = bannerViews.filterValues { it.get() === bannerView }.keys.toSet()
        synchronized(clickLock) { tappedBanners.addAll(tapped) }
    }

    // With a view only its key is untracked; without one every "unit#" banner key of the ad unit
    // is. Fullscreen keys have no "#" and are untouched.
    private fun untrackBannerViews(adUnitId: String, bannerView: View?) {
        val target = if (bannerView != null) adKey(adUnitId, bannerView) else null
        val keys = bannerViews.keys.filter {
            if (target != null) it == target else it.startsWith("$adUnitId#")
        }
        for (k in keys) {
            bannerViews.remove(k)
            bannerWatchers.remove(k)?.stop()
            focusWatchers.remove(k)?.let { (weak, watcher) ->
                weak.get()?.apply {
                    removeOnAttachStateChangeListener(watcher)
                    if (isAttachedToWindow) watcher.onViewDetachedFromWindow(this)
                }
            }
        }
    }

    // Keeps the first http or https destination of the page's click link, without query and cut to
    // 256 characters; a destination with no scheme is rejected. The domain is stored only when
    // AdLinks.playStoreApp finds no app in it.
    private fun recordAdvertiserLink(page: String, info: AdQualityInfo) {
        if (!configProvider.isAdvertiserReportingEnabled) return
        if (info.advertiserLink != null) return
        val destination = AdLinks.destination(AdLinks.clickLink(page) ?: return)
        val scheme = destination.substringBefore(':', "").lowercase()
        if (scheme != "http" && scheme != "https") return
        info.advertiserLink = AdLinks.withoutQuery(destination).take(256)
        if (AdLinks.playStoreApp(destination) != null) return
        info.advertiserDomain = AdLinks.host(destination)
    }

    // Drops results from creatives no longer in the session. The result is decoded from a JSON
    // string and cut to 64 KiB; a page with neither app ids nor a click link changes nothing.
    private fun handlePageResult(key: String, creativeId: Long, result: String) {
        val info = activeAds[key]?.takeIf { creativeId in creativesOfSession[key].orEmpty() } ?: return
        val page = WebViewPages.decodeJsonString(result)?.take(MAX_PAGE_CONTENT) ?: return
        val apps = AdLinks.parseAppIds(page, configProvider, hostAppIds)
        if (apps.isEmpty() && AdLinks.clickLink(page) == null) return

        logger.debug("ad quality page read key=%s apps=%d", key, apps.size)

        recordAdvertiserLink(page, info)
        apps.forEach { (id, source) -> storeAppIdAndFireEvent(id, source, info) }
    }

    // Accepts only the creative sampled for capture in the key's current session.
    private fun handleCreativePage(key: String, creativeId: Long, result: String) {
        val info = activeAds[key]
            ?.takeIf { creativeCaptures[key] == creativeId } ?: return
        val content = WebViewPages.decodeJsonString(result)?.take(MAX_PAGE_CONTENT) ?: return
        val assets = CreativeAssets().apply { addFrom(listOf(content)) }
        storeCreativeMedia(info, "page", assets)
    }

    // Attributes the app to every ad from adsForGlobalAttribution and counts the hand-off on each;
    // with no such ad, nothing is recorded beyond the log line.
    private fun handleExternalNavigation(appId: String) {
        logger.debug("ad quality store hand-off app=%s", appId)
        for (info in adsForGlobalAttribution()) {
            storeAppIdAndFireEvent(appId, "External_App_Store_Navigation", info)
            info.countExternalNavigation(appId)
            if (configProvider.isAnalyticsStoreNavigationEnabled) {
                analytics.fireStoreNavigation(appId, "external", info)
            }
        }
    }

    // Same as external navigation, but counted and reported as an overlay presentation.
    private fun handleOverlayPresentation(appId: String) {
        logger.debug("ad quality store install sheet app=%s", appId)
        for (info in adsForGlobalAttribution()) {
            storeAppIdAndFireEvent(appId, "Play_Store_Overlay", info)
            info.countOverlayPresentation(appId)
            if (configProvider.isAnalyticsStoreNavigationEnabled) {
                analytics.fireStoreNavigation(appId, "overlay", info)
            }
        }
    }

    // Open fullscreen sessions win; otherwise tapped banner sessions; otherwise none.
    // Redirect-only banners are not in activeAds, so they are never attributed here.
    private fun adsForGlobalAttribution(): List<AdQualityInfo> {
        val fullscreen = getFullscreenAds()
        if (fullscreen.isNotEmpty()) return fullscreen
        return activeAds
            .filter { (key, v) -> v.adType == AdQualityAdType.BANNER && isTapped(key) }
            .values.toList()
    }

    // Host packages are never stored; the app-found event fires only when storeAppId reports the
    // id as new for this ad.
    private fun storeAppIdAndFireEvent(appId: String, source: String, info: AdQualityInfo) {
        if (appId in hostAppIds) return
        val isNewStore = info.storeAppId(appId, source)
        if (isNewStore && configProvider.isAnalyticsAdvertisedAppFoundEnabled) {
            analytics.fireAdvertisedAppFound(appId, source, info)
        }
    }

    private fun getFullscreenAds(): List<AdQualityInfo> =
        activeAds.values.filter { it.adType.isFullscreen }

    // Returns early when nothing was found or the info did not store it. The identity is
    // remembered only once a video, page or YouTube id is present, so a capture that found only
    // images can be tried again; past the limit the oldest identity goes.
    private fun storeCreativeMedia(
        info: AdQualityInfo,
        method: String,
        assets: CreativeAssets,
    ) {
        if (assets.isEmpty) return
        if (!info.storeCreativeMedia(
                method,
                assets.videos,
                assets.pages,
                assets.images,
                assets.youTubeId,
                3,
            )
        ) return
        logger.debug("ad quality creative captured source=%s videos=%d", method, info.creativeVideoUrls.size)

        val present = info.creativeVideoUrls.isNotEmpty() || info.creativePageUrls.isNotEmpty() ||
            info.creativeYouTubeId != null

        if (present) {
            creativeIdentity(info.networkName, info.metadata)?.let { key ->
                capturedCreatives += key
                // LinkedHashSet keeps insertion order, so the oldest goes first.
                if (capturedCreatives.size > MAX_CAPTURED_CREATIVES) {
                    capturedCreatives.remove(capturedCreatives.first())
                }
            }
        }
    }

    // A configured script is used unless it is empty; read on each call, so a config change
    // applies to the next page read. The built-in report joins entries with " | ": CLICK with the
    // largest link by area first, then LINK, SCRIPT and IFRAME sources and STORE and PACKAGE
    // matches from the HTML and window globals, through three iframe levels and 20 frames, cut to
    // 65,536 characters, or null when empty.
    fun pageScript(): String {
        val configScript = configProvider.urlExtractionScript
        return configScript.ifEmpty {
            """
(function() {
    var urls = [];
    var click = null, clickArea = 0;
    var frames = 0;
    var storePattern = /(?:play\.google\.com(?:\/|%2F)store(?:\/|%2F)apps(?:\/|%2F)details|market(?::|%3A)(?:\/|%2F){2}details|intent(?::|%3A)(?:\/|%2F){2}details)(?:\?|%3F)[^"'\s<>|]*/gi;
    var packagePattern = /package_?name(?:\\?["']|&quot;)?\s*[:=]\s*(?:\\?["']|&quot;)[A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z][A-Za-z0-9_]*)+/gi;
    // Templates keep their campaign, store link included, in plain data on window rather than in
    // the markup. Only data properties are read, at every depth, so no getter or toJSON of the
    // creative's runs (a Proxy's own traps still do). The walk is bounded by what it visits, not by
    // what it keeps: a playable can hold a wasm heap or an asset map in a global, so binary buffers
    // are skipped, each object or array is read up to 1000 entries and 8 levels deep, 5000 values in
    // all, and long strings (inlined images) are cut. Only string values are kept, as "key":"value".
    var globalsRead = 0, globalsBudget = 2000000;
    function stringPairs(value) {
        var pairs = [], visits = 5000, seen = new Set();
        function walk(key, item, depth) {
            if (--visits < 0) { return; }
            if (typeof item === 'string') {
                pairs.push(JSON.stringify(key) + ':' + JSON.stringify(item.length > 20000 ? item.slice(0, 20000) : item));
                return;
            }
            if (item === null || typeof item !== 'object' || depth > 8) { return; }
            if (ArrayBuffer.isView(item) || item instanceof ArrayBuffer) { return; }
            if (typeof Node !== 'undefined' && item instanceof Node) { return; }
            if (seen.has(item)) { return; }
            seen.add(item);
            var keys;
            if (Array.isArray(item)) {
                keys = [];
                for (var k = 0; k < item.length && k < 1000; k++) { keys.push(String(k)); }
            } else {
                keys = Object.keys(item);
            }
            for (var i = 0; i < keys.length && i < 1000 && visits > 0; i++) {
                var d;
                try { d = Object.getOwnPropertyDescriptor(item, keys[i]); } catch (e) { continue; }
                if (d && 'value' in d) { walk(keys[i], d.value, depth + 1); }
            }
        }
        walk('', value, 0);
        return pairs.join(',');
    }
    function readGlobals(view) {
        if (!view) { return; }
        var names = [];
        try { names = Object.getOwnPropertyNames(view); } catch (e) { return; }
        for (var i = 0; i < names.length && globalsRead < 300 && globalsBudget > 0; i++) {
            // Any read can throw, a cross-origin frame's window among them; one property never stops the rest.
            try {
                var d = Object.getOwnPropertyDescriptor(view, names[i]);
                if (!d || !('value' in d)) { continue; }
                var v = d.value;
                if (v === null || v === view || (typeof v !== 'object' && typeof v !== 'string')) { continue; }
                var text = typeof v === 'string' ? v : stringPairs(v);
                globalsRead++;
                if (!text || text.length < 20) { continue; }
                if (text.length > 200000) { text = text.slice(0, 200000); }
                globalsBudget -= text.length;
                var store = text.replace(/\\\//g, '/').match(storePattern) || [];
                for (var j = 0; j < store.length && j < 20; j++) { urls.push('STORE: ' + store[j]); }
                var packages = text.match(packagePattern) || [];
                for (var j = 0; j < packages.length && j < 20; j++) { urls.push('PACKAGE: ' + packages[j]); }
            } catch (e) {}
        }
    }
    function read(doc, depth) {
        var links = doc.getElementsByTagName('a');
        for (var i = 0; i < links.length; i++) {
            var href = links[i].href;
            if (!href) { continue; }
            if (i < 100) { urls.push('LINK: ' + href); }
            var box = links[i].getBoundingClientRect();
            var area = box.width * box.height;
            if (area > clickArea) { click = href; clickArea = area; }
        }
        var scripts = doc.getElementsByTagName('script');
        for (var i = 0; i < scripts.length; i++) {
            if (scripts[i].src && i < 50) { urls.push('SCRIPT: ' + scripts[i].src); }
        }
        var html = doc.documentElement ? doc.documentElement.outerHTML : '';
        if (html.length > 2000000) { html = html.slice(0, 2000000); }
        var store = html.match(storePattern) || [];
        for (var i = 0; i < store.length && i < 50; i++) { urls.push('STORE: ' + store[i]); }
        var packages = html.match(packagePattern) || [];
        for (var i = 0; i < packages.length && i < 50; i++) { urls.push('PACKAGE: ' + packages[i]); }
        readGlobals(doc.defaultView);
        var iframes = doc.getElementsByTagName('iframe');
        for (var i = 0; i < iframes.length; i++) {
            if (iframes[i].src && i < 50) { urls.push('IFRAME: ' + iframes[i].src); }
            if (depth >= 3 || ++frames > 20) { continue; }
            var inner = null;
            try { inner = iframes[i].contentDocument; } catch (e) {}
            if (inner) { read(inner, depth + 1); }
        }
    }
    read(document, 0);
    if (click) { urls.unshift('CLICK: ' + click); }
    var report = urls.join(' | ');
    return report.length > 0 ? report.slice(0, 65536) : null;
})();
"""
        }
    }

    private inline fun <T> withClickState(block: () -> T): T =
        synchronized(clickLock) { block() }

    // Runs inline when already on the main thread, keeping order with the caller; otherwise posts.
    private fun onMain(block: () -> Unit) {
        if (main.isCurrent) block()
        else main.post(block)
    }

    // A throwing task is logged by exception class only and does not stop later tasks. snapshots
    // is rebuilt after every task, failed ones included, so partial changes are published too.
    private fun onProcessing(block: () -> Unit) {
        processing.execute {
            try {
                block()
            } catch (t: Throwable) {
                logger.error("ad quality processing failed error=%s", t.javaClass.simpleName)
            }
            snapshots = activeAds.mapValues { it.value.snapshot() }
        }
    }
}

/**
 * Wall-clock milliseconds; session durations follow any change to the device clock.
 */
private val AdQualityManagerSharedNow: () -> Long = { System.currentTimeMillis() }
