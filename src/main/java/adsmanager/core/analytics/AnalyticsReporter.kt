/*
 * Turns SDK lifecycle callbacks (initialization, config fetches, consent, caching, views, banners,
 * rewarded buttons, custom impressions and creative blocks) into named analytics events and hands
 * each one to the platform wrapper. Every event goes through the private sendAnalyticsEvent. That
 * method counts the event for telemetry, drops it if the config blacklist matches, and may add a
 * "_lib" suffix. It then stamps SDK, mediation, timing, metadata, Evrovel and memory keys, merges
 * game custom params and strips excluded keys. onConfigurationChanged stores the config that later
 * sends consult, decides view-interrupt tracking and sets the cache-events mode. Cache-result
 * events are buffered in a CacheResultAggregator under a lock and sent after it is released.
 * Impression starts also forward revenue to Singular, Firebase and Meta unless the impression is
 * dropped as forged.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.LogLevel
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.api.PlatformWrapperBuilder
import adsmanager.core.configuration.CacheEventsConfig
import adsmanager.core.configuration.ConfigFetchTrigger
import adsmanager.core.configuration.ConfigSource
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.EvrovelOptimizationType
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.CacheRequest
import adsmanager.core.internal.Clock
import adsmanager.core.internal.EcpmMultiplierCalculator
import adsmanager.core.internal.IEcpmMultiplierCalculator
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.InMemoryInterruptedViewStore
import adsmanager.core.internal.MemoryMonitor
import adsmanager.core.internal.NoOpViewInterruptTracker
import adsmanager.core.internal.PersistentViewInterruptTracker
import adsmanager.core.internal.SystemClock
import adsmanager.core.internal.ViewInterruptClassifier
import adsmanager.core.internal.ViewInterruptTracker
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.CreativeBlockStage
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.ImpressionSessionTracker
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry
import adsmanager.core.telemetry.TelemetryErrorCode
import adsmanager.core.utils.WebViewInfo
import adsmanager.core.utils.WildLogger

import android.os.Bundle

import com.bytedance.kgy.kgy.yo
import com.google.firebase.analytics.FirebaseAnalytics
import com.singular.sdk.Singular
import com.singular.sdk.SingularAdData

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the SDK's analytics events through [adsmanager.core.api.IPlatformWrapper]. One [sendAnalyticsEvent] routine is the single bottleneck
 * that merges per-mediation parameters, SDK info, timing params, memory data, and user metadata before forwarding to the platform wrapper.
 *
 * Each impression-scoped event builds its own [AdsViewParams] from the in-scope [WildAdInfo]; the reporter does not
 * track the most recently fired impression.
 */
internal class AnalyticsReporter(
    private val platformWrapper: IPlatformWrapper,
    private val memoryMonitor: IMemoryMonitor,
    private val persistentViewInterruptTracker: ViewInterruptTracker,
    private val deviceFormFactor: String = "unknown",
    private val ecpmMultiplierCalculator: IEcpmMultiplierCalculator = EcpmMultiplierCalculator(),
    private val clock: Clock = SystemClock,
) : IAnalyticsReporter {

    /** Uses an in-memory interrupted-view store that does not persist across restarts. */
    constructor(
        platformWrapper: IPlatformWrapper,
        memoryMonitor: IMemoryMonitor,
        deviceFormFactor: String = "unknown",
        ecpmMultiplierCalculator: IEcpmMultiplierCalculator = EcpmMultiplierCalculator(),
    ) : this(
        platformWrapper,
        memoryMonitor,
        PersistentViewInterruptTracker(InMemoryInterruptedViewStore()),
        deviceFormFactor,
        ecpmMultiplierCalculator,
    )

    /**
     * Added only to the view opportunity, display and start events and to the banner display and
     * start events, not to every event.
     */
    private val deviceParams = mapOf("device_type" to deviceFormFactor)

    // Active mediation adapter; adds the sdkVersion and mediation params to every event. Null until set.
    private var activeMediationAdapter: IWildMediationAdapter? = null
    // Game-set metadata. Always flattened with a "user_metadata_" prefix.
    private var metadata: IWildAdsMetadata? = null
    // Timestamps for the Wild SDK's own init flow, wall-clock milliseconds from System.currentTimeMillis().
    // Compared against System.currentTimeMillis() at every event send to tell how long after init started or
    // succeeded this event fired. Stay null until initializationStart/initializationSuccess fires.
    private var initializationStartTimestamp: Long? = null
    /**
     * Set by initializationSuccess; from then on every event carries
     * milliseconds_since_initialization_success.
     */
    private var initializationSuccessTimestamp: Long? = null

    // Game-set params added to every event.
    @Volatile private var customEventParams: Map<String, String> = emptyMap()
    // App-added SDK-event keys excluded from every dispatched event.
    @Volatile private var excludedEventParams: Set<String> = emptySet()

    // Custom params that collide with a reserved SDK event key. Warned once per key.
    private val warnedCustomParamCollisions = ConcurrentHashMap.newKeySet<String>()

    /**
     * Stays LEGACY until the first config is applied. Its sendsLegacyEvents and sendsCacheResult
     * flags decide whether the cache callbacks send the per-step legacy events, buffer
     * cache-result runs, or do both. Callers read it without the lock, but bufferCacheResult reads
     * it again under cacheResultsLock before touching the aggregator.
     */
    @Volatile private var cacheEventsMode: CacheEventsMode = CacheEventsMode.LEGACY

    /**
     * Touched only inside cacheResultsLock. Its flushEvery comes from the config, and it returns
     * finished runs as parameter maps for emitCacheResults to send.
     */
    private val cacheResults = CacheResultAggregator()
    private val cacheResultsLock = Any()

    /**
     * An unknown mode falls back to LEGACY, and a flushEvery outside 1..50 is clamped. Each
     * correction is logged and sent as a config-invalid event. For example, flushEvery 0 becomes 1
     * and 80 becomes 50, and both report reason out_of_range_1_to_50. The mode and flushEvery are
     * then switched together under the lock.
     */
    private fun applyCacheEventsConfig(config: CacheEventsConfig) {
        // fromValue yields null for a value it does not know; the also block reports it before
        // LEGACY is used.
        val newMode = CacheEventsMode.fromValue(config.mode) ?: CacheEventsMode.LEGACY.also {
            reportInvalidCacheEventsConfig("cacheEventsConfig.mode", config.mode, "unknown_value")
        }
        // The clamped value is compared to the raw one, so a value already inside 1..50 (say 10)
        // passes without any report.
        val flushEvery = config.flushEvery.coerceIn(1, 50)
        if (flushEvery != config.flushEvery) {
            reportInvalidCacheEventsConfig(
                "cacheEventsConfig.flushEvery",
                config.flushEvery.toString(),
                "out_of_range_1_to_50",
            )
        }
        // Leaving a mode that sends cache results abandons the runs still buffered.
        val abandoned = synchronized(cacheResultsLock) {
            // The old mode is read inside the lock, so the switch and the abandon step happen as
            // one step relative to bufferCacheResult.
            val previous = cacheEventsMode
            cacheResults.flushEvery = flushEvery
            cacheEventsMode = newMode
            if (previous.sendsCacheResult && !newMode.sendsCacheResult) {
                // Buffered runs are closed as abandoned and stamped with the current clock time;
                // they come back as events to send.
                cacheResults.abandonAll(clock.nowMs())
            } else {
                emptyList()
            }
        }
        // Sent after the synchronized block ends, so the platform dispatch never runs while
        // cacheResultsLock is held.
        emitCacheResults(abandoned)
        WildLogger.log(
            "[Analytics] cache events mode=${newMode.name} flush_every=$flushEvery",
            LogLevel.DEBUG,
        )
    }

    /**
     * Mediation is sent empty because the cache-events config is not tied to a mediation. The
     * error is both logged and sent as a config-invalid event.
     */
    private fun reportInvalidCacheEventsConfig(field: String, value: String, reason: String) {
        WildLogger.log("[Config] invalid config; using the default field=$field value=$value reason=$reason", LogLevel.ERROR)
        configInvalid(
            mediation = "",
            field = field,
            value = value,
            reason = reason,
        )
    }

    /**
     * Runs body on the aggregator only when the mode, read again under the lock, still sends cache
     * results. A call that races a switch to a non-sending mode gets an empty list and does not
     * buffer into runs that were just abandoned.
     */
    private fun bufferCacheResult(body: (CacheResultAggregator) -> List<Map<String, String>>) =
        synchronized(cacheResultsLock) {
            val mode = cacheEventsMode
            if (mode.sendsCacheResult) body(cacheResults) else emptyList()
        }

    /**
     * Each finished run becomes its own ads:cache-result event and goes through the full send
     * pipeline, blacklist and enrichment included.
     */
    private fun emitCacheResults(events: List<Map<String, String>>) {
        for (params in events) {
            sendAnalyticsEvent("ads:cache-result", params)
        }
    }

    // Latest applied config. Used to suffix lib events with "_lib" and to drop events that match the blacklist.
    private var adsConfig: WildAdsConfig? = null

    // True once the missing revenue SDK warning ran; it logs once per session instead of on every config refresh.
    private var missingSdksWarned = false

    /**
     * Created on first use, which is inside trackFirebaseImpression's try block, so a failure to
     * get the instance is caught there and reported to telemetry.
     */
    private val firebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(yo.getApp().applicationContext)
    }

    // Whether the app links the optional revenue SDKs.
    internal var linkedRevenueSdks: () -> LinkedRevenueSdks = { LinkedAnalyticsSdks.revenueSdks }

    // The MibeFen sidecar params, read when a mediation init succeeds.
    @Volatile private var mibeFenParams: () -> Map<String, String> = { emptyMap() }

    // The Evrovel session params stamped on every event. Empty outside a Evrovel session.
    @Volatile private var evrovelSessionParams: Map<String, String> = emptyMap()

    // Tracks the open impression for interrupt reporting; a no-op until a config enables it.
    @Volatile private var viewInterruptTracker: ViewInterruptTracker = NoOpViewInterruptTracker
    // True once a config decided whether interrupt tracking runs.
    @Volatile private var viewInterruptResolved = false

    // Whether the last initialization started the mediation; sent on the init events.
    private var startMediation = true
    // Config source of the init fetch; sent on the init success event.
    private var initConfigSource: String = ConfigSource.REMOTE.value

    // Logs allowlisted events as crash-report breadcrumbs, unless the telemetry config turns them off.
    private fun logFirebaseBreadcrumb(eventName: String, params: Map<String, String>) {
        // With no config or no telemetry config, the default allowlist applies. A telemetry config
        // that turns breadcrumbs off stops every breadcrumb here.
        val config = adsConfig?.telemetryConfig
        if (config != null && !config.firebaseBreadcrumbsEnabled) return
        val allowed = config?.firebaseBreadcrumbEvents ?: FirebaseBreadcrumbs.DEFAULT_EVENTS
        if (eventName in allowed) {
            crashReportContext.logEvent(eventName, params)
        }
    }

    // A random ID minted once per reporter. Sent on every analytics event as runtime_id.
    val runtimeId: UUID = UUID.randomUUID()

    // Crash-report breadcrumbs and session keys.
    internal var crashReportContext: CrashReportContext = linkedCrashReportContext()

    // Counts ad events for the usage report; no-op by default.
    internal var telemetry: AdsTelemetry = NoOpAdsTelemetry

    // Meta ad revenue sink; unavailable by default.
    internal var metaAdRevenue: MetaAdRevenueSink = UnavailableMetaAdRevenueSink

    // ---- Notifiers from client ----

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        // The previous config is kept so that the cache-events config is applied on the first
        // config and again only when it differs from the last one.
        val previousConfig = adsConfig
        adsConfig = newConfig
        // Runs on every config, but only the first config can turn tracking on (see
        // resolveViewInterrupt).
        resolveViewInterrupt(newConfig)
        if (previousConfig == null || previousConfig.cacheEventsConfig != newConfig.cacheEventsConfig) {
            applyCacheEventsConfig(newConfig.cacheEventsConfig)
        }
        // Checked only on the first config, because warnMissingRevenueSdks sets its flag on its
        // first run.
        warnMissingRevenueSdks(newConfig)
    }

    // A disabling config always turns tracking off; the first enabling config switches to the
    // persistent tracker and reports a view that an earlier run left open.
    private fun resolveViewInterrupt(newConfig: WildAdsConfig) {
        // Ends any open view on the current tracker before swapping in the no-op tracker. The
        // resolved flag is set here as well, so when the first config disables tracking, a later
        // enabling config returns at the next check and tracking stays off.
        if (!newConfig.viewInterruptEnabled) {
            viewInterruptResolved = true
            viewInterruptTracker.onViewEnded()
            viewInterruptTracker = NoOpViewInterruptTracker
            return
        }
        // Once any config has resolved tracking, later enabling configs change nothing. For
        // example, config 1 enables, config 2 disables and config 3 enables: tracking ends up off.
        if (viewInterruptResolved) return
        // Set before the pending view is reported, so reportPendingViewInterrupt runs at most once
        // for this reporter.
        viewInterruptResolved = true
        viewInterruptTracker = persistentViewInterruptTracker
        reportPendingViewInterrupt()
    }

    /**
     * drainPending yields the view a previous run left open, or null if there was none. The event
     * carries that view's own params and runtime id, not this reporter's. Its duration is
     * leftForegroundMs minus viewStartMs, or null when the app never left the foreground.
     */
    private fun reportPendingViewInterrupt() {
        val view = viewInterruptTracker.drainPending() ?: return
        // The classifier supplies the cause and signal that the interrupt event reports.
        val verdict = ViewInterruptClassifier.classify(view)
        val event = AnalyticsEvents.View.Interrupt(
            view.viewParams,
            view.runtimeId,
            verdict.cause,
            verdict.signal,
            view.leftForegroundMs?.let { it - view.viewStartMs },
        )
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * Lets the tracker record when the app left the foreground; reportPendingViewInterrupt later
     * uses that time for the duration.
     */
    override fun recordAppBackground() {
        viewInterruptTracker.onBackground()
    }

    /**
     * onForeground returns true when an impression is still open while no full-screen ad is
     * showing; that case is reported as an internal error event.
     */
    override fun recordAppForeground(isFullScreenAdShowing: Boolean) {
        if (viewInterruptTracker.onForeground(isFullScreenAdShowing)) {
            internalError(
                "view-interrupt",
                "StaleViewBreadcrumbAtForeground",
                "An impression was still open with no ad on screen \u2014 a close callback went missing.",
            )
        }
    }

    /**
     * The provider is not called here. The wrapping lambda calls it each time a mediation init
     * succeeds, and entries with null values are dropped then.
     */
    override fun setMibeFenParams(provider: () -> Map<String, String?>) {
        // Keys without a value are left out.
        mibeFenParams = { provider().entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap() }
    }

    /**
     * New keys are merged into the current map and win on shared keys. For example, {a=1} plus
     * {a=2, b=3} gives {a=2, b=3}. The field is replaced with a new map, so readers see either the
     * old map or the new one.
     */
    override fun setCustomEventParams(params: Map<String, String>) {
        customEventParams = customEventParams + params
    }

    /**
     * Keys that are not present are ignored; the remaining entries keep their values.
     */
    override fun removeCustomEventParams(keys: Set<String>) {
        customEventParams = customEventParams - keys
    }

    override fun clearCustomEventParams() {
        customEventParams = emptyMap()
    }

    /**
     * Replaces the whole excluded set with a copy of keys; it does not add to the previous set.
     */
    override fun setExcludedEventParams(keys: Set<String>) {
        excludedEventParams = keys.toSet()
    }

    override fun clearExcludedEventParams() {
        excludedEventParams = emptySet()
    }

    /**
     * Combines this reporter's runtime id, the player id, the first install id, project,
     * environment and WebView version. It stores the keys in the crash-report context and returns
     * the same object to the caller.
     */
    override fun setCrashReportKeys(projectId: String, environment: String, playerId: String): SdkSessionKeys {
        val keys = SdkSessionKeys(runtimeId.toString(), playerId, firstInstallId, projectId, environment, WebViewInfo.version)
        crashReportContext.setSessionKeys(keys)
        return keys
    }

    /**
     * Read from the platform wrapper on each access; this class does not cache it.
     */
    @Suppress("DEPRECATION")
    private val firstInstallId: String get() = platformWrapper.firstInstallId

    /**
     * Copies the event params, then writes SDK keys in a fixed order where later writes win:
     * runtime and install ids, SDK version, mediation keys, timing, prefixed metadata, Evrovel
     * params, then memory. An event key such as runtime_id is overwritten by the SDK value.
     */
    private fun enrichParams(sourceParams: Map<String, String>): MutableMap<String, String> {
        val params = sourceParams.toMutableMap()
        params["runtime_id"] = runtimeId.toString() // every event, not just init
        params["first_install_id"] = firstInstallId
        params["wild_ads_sdk_version"] = "1.24.0-rc.1"
        // The mediation and sdkVersion keys are missing until setMediationAdapter is called.
        activeMediationAdapter?.let {
            params["sdkVersion"] = it.version
            params["mediation"] = it.id.toString()
        }
        // Elapsed wall-clock time at send. For example, a start at 10_000 ms and a send at 11_500
        // ms give milliseconds_since_initialization_start=1500.
        initializationStartTimestamp?.let {
            params["milliseconds_since_initialization_start"] = (System.currentTimeMillis() - it).toString()
        }
        initializationSuccessTimestamp?.let {
            params["milliseconds_since_initialization_success"] = (System.currentTimeMillis() - it).toString()
        }
        // The metadata dictionary is read again at each send, so later changes to the game's
        // metadata show up in later events.
        metadata?.let { gameMetadata ->
            gameMetadata.toDictionary().forEach { (key, value) ->
                params["$USER_METADATA_PREFIX$key"] = value
            }
        }
        // Evrovel keys are written after the event, SDK and metadata keys, so they override any key
        // they share with those. The memory keys below override Evrovel keys in turn.
        params.putAll(evrovelSessionParams)

        // Free, used and total device memory in MB. The total is also sent rounded by
        // roundUpToSoldRamSizeMB.
        val (free, used, total) = memoryMonitor.getDeviceMemoryMB()
        params["free_memory_mb"] = free.toString()
        params["used_memory_mb"] = used.toString()
        params["total_memory_mb"] = total.toString()
        params["total_rounded_memory_mb"] = MemoryMonitor.roundUpToSoldRamSizeMB(total).toString()
        // App heap figures, also in MB, are read fresh for each event.
        val heap = memoryMonitor.getAppHeapMemoryMB()
        params["java_heap_used_mb"] = heap.javaHeapUsed.toString()
        params["java_heap_max_mb"] = heap.javaHeapMax.toString()
        params["native_heap_allocated_mb"] = heap.nativeHeapAllocated.toString()
        return params
    }

    /**
     * Applies custom event params onto [target]. Custom params may override reserved SDK event keys; each such key is
     * warned about once.
     */
    private fun applyCustomParams(
        target: MutableMap<String, String>,
        custom: Map<String, String>,
        sdkKeys: Set<String>,
    ) {
        // Empty keys are skipped. A key already in sdkKeys is logged only on its first collision,
        // because add returns true only when the key is new to the set. The game value is written
        // either way.
        for ((key, value) in custom) {
            if (key.isEmpty()) continue
            if (key in sdkKeys && warnedCustomParamCollisions.add(key)) {
                WildLogger.log("[Analytics] a custom param overrides a reserved SDK key; using the game value key=$key", LogLevel.WARNING)
            }
            target[key] = value
        }
    }

    /**
     * Final outbound dispatch: drops blacklisted events, adds the `_lib` suffix to matching event names, enriches the
     * params, merges the custom params, removes excluded keys, then forwards to the platform wrapper.
     *
     * [perCallCustomParams] merges over global params, later overriding earlier.
     */
    private fun sendAnalyticsEvent(
        eventName: String,
        eventParams: Map<String, String>,
        perCallCustomParams: Map<String, String> = emptyMap(),
        /** False to skip telemetry counting and the crash-report breadcrumb. */
        countForTelemetry: Boolean = true,
        excludedKeys: Set<String> = emptySet(),
    ) {
        // Count before the blacklist filters.
        if (countForTelemetry) {
            // Counted, and breadcrumbed, before the blacklist and suffix steps. Blacklisted events
            // are therefore still counted under their plain name, with params that are not yet
            // enriched.
            telemetry.countEvent(eventName, eventParams)
            logFirebaseBreadcrumb(eventName, eventParams)
        }
        // A pattern that is not a valid regex matches the event name literally.
        val appConfig = adsConfig
        // Each pattern is compiled for every event and must match the whole name. For example,
        // "ads:view-.*" matches "ads:view-start", but "view" does not. A pattern that fails to
        // compile, such as "[", is compared to the name as plain text.
        if (appConfig != null && appConfig.analyticsBlacklist.any { pattern ->
                try {
                    Regex(pattern).matches(eventName)
                } catch (e: Exception) {
                    pattern == eventName
                }
            }
        ) return

        // Uses the same whole-name matching as the blacklist; the suffixed name is the one
        // dispatched and recorded.
        val suffixedName = if (appConfig != null && appConfig.analyticsLibSuffixList.any { pattern ->
                try {
                    Regex(pattern).matches(eventName)
                } catch (e: Exception) {
                    pattern == eventName
                }
            }
        ) {
            eventName + "_lib"
        } else {
            eventName
        }

        // Enrichment runs only for events that passed the blacklist.
        val enriched = enrichParams(eventParams)
        // Custom params are applied after enrichment, so they can override SDK keys such as
        // mediation or free_memory_mb.
        mergeCustomParams(enriched, perCallCustomParams)
        // Final-dispatch filter: the global excluded keys, then the per-call set.
        val excluded = excludedEventParams
        // Exclusion runs last, so an excluded key is removed even if a custom param just set it.
        if (excluded.isNotEmpty()) enriched.keys.removeAll(excluded)
        if (excludedKeys.isNotEmpty()) enriched.keys.removeAll(excludedKeys)

        // The platform wrapper and the debug store both receive the suffixed name and the same
        // final map.
        platformWrapper.sendAnalyticsEvent(suffixedName, enriched)
        DebugAnalyticsEventStore.recordEvent(suffixedName, enriched)
    }

    /**
     * sdkKeys is copied before any custom param is written, so only event and SDK keys count as
     * reserved. For example, global {level=3} and per-call {level=4} give level=4 with no warning
     * unless the event itself had level.
     */
    private fun mergeCustomParams(target: MutableMap<String, String>, perCallCustomParams: Map<String, String>) {
        val globalParams = customEventParams
        // Nothing to merge, so the key copy is skipped.
        if (globalParams.isEmpty() && perCallCustomParams.isEmpty()) return
        val sdkKeys = HashSet(target.keys)
        applyCustomParams(target, globalParams, sdkKeys)
        applyCustomParams(target, perCallCustomParams, sdkKeys)
    }

    /**
     * Sends an impression event, sent as a dropped view-start when [dropReason] is set; a dropped one is not counted for telemetry.
     */
    private fun sendImpressionEvent(
        base: IAnalyticsEvent,
        dropReason: String?,
        extraParams: Map<String, String>,
        perCallCustomParams: Map<String, String> = emptyMap(),
        countForTelemetry: Boolean = true,
    ) {
        // A dropped impression is wrapped as a view-start-dropped event carrying the reason.
        // extraParams are added after the event params and win on shared keys.
        val event = if (dropReason != null) AnalyticsEvents.View.StartDropped(base, dropReason) else base
        sendAnalyticsEvent(
            eventName = event.name,
            eventParams = event.parameters + extraParams,
            perCallCustomParams = perCallCustomParams,
            countForTelemetry = dropReason == null && countForTelemetry,
        )
    }

    /**
     * Mediated revenue is always reported in USD, under the network name and the reported ad type.
     */
    private fun trackSingularRevenue(adInfo: WildAdInfo) =
        trackSingularRevenue(
            adPlatform = adInfo.adNetworkName,
            currency = "USD",
            revenue = adInfo.revenue,
            adType = adInfo.reportedAdType.stringValue,
        )

    /** Direct seam, also used by the custom-impression path. */
    private fun trackSingularRevenue(adPlatform: String, currency: String, revenue: Double, adType: String?) {
        // Only an explicit false in the config stops it; with no config yet, Singular revenue is
        // still sent if the SDK is linked.
        if (adsConfig?.trackSingularRevenue == false) return
        if (!linkedRevenueSdks().singular) return
        try {
            // withAdType may return null; the data without an ad type is kept in that case.
            var data = SingularAdData(adPlatform, currency, revenue)
            adType?.let { data.withAdType(it)?.let { d -> data = d } }
            Singular.adRevenue(data)
        } catch (e: Throwable) {
            // Throwable, not Exception: revenue reporting must never fail the impression that carried it.
            telemetry.reportError(TelemetryErrorCode.SINGULAR_REVENUE_FAILED, "Singular ad revenue reporting failed", e)
        }
    }

    /**
     * The mediation id is sent as ad_platform and the ad network name as ad_source.
     */
    private fun trackFirebaseImpression(adInfo: WildAdInfo) =
        trackFirebaseImpression(
            adPlatform = adInfo.mediationId.toString(),
            adSource = adInfo.adNetworkName,
            adUnitName = adInfo.adUnitId,
            adFormat = adInfo.reportedAdType.firebaseAdFormat(),
            currency = "USD",
            revenue = adInfo.revenue,
        )

    /**
     * Forwards one impression to Firebase as `ad_impression`. [adFormat] is the ad format name the event expects,
     * null for formats it has no name for.
     */
    private fun trackFirebaseImpression(
        adPlatform: String,
        adSource: String,
        adUnitName: String,
        adFormat: String?,
        currency: String,
        revenue: Double,
    ) {
        // As with Singular, only an explicit false turns this off, and the Firebase SDK must be
        // linked.
        if (adsConfig?.trackFirebaseAnalytics == false) return
        if (!linkedRevenueSdks().firebaseAnalytics) return
        try {
            firebaseAnalytics.logEvent(
                "ad_impression",
                Bundle().apply {
                    putString("ad_platform", adPlatform)
                    putString("ad_source", adSource)
                    putString("ad_unit_name", adUnitName)
                    // The ad_format key is left out entirely when adFormat is null, as on custom
                    // impressions with an empty ad type.
                    if (adFormat != null) putString("ad_format", adFormat)
                    putString("currency", currency)
                    putDouble("value", revenue)
                },
            )
        } catch (e: Throwable) {
            telemetry.reportError(TelemetryErrorCode.FIREBASE_IMPRESSION_FAILED, "Firebase ad impression reporting failed", e)
        }
    }

    /**
     * Maps each AdType value to the Firebase ad format name.
     */
    private fun AdType.firebaseAdFormat(): String = when (this) {
        AdType.INTERSTITIAL -> "Interstitial"
        AdType.REWARDED -> "RewardedVideo"
        AdType.BANNER -> "Banner"
    }

    /**
     * Forwards one impression's revenue to Meta under its ad-type string
     * (interstitial / rewarded_video / banner).
     */
    private fun trackMetaAdRevenue(adInfo: WildAdInfo) =
        trackMetaAdRevenue(adInfo.revenue, "USD", adInfo.reportedAdType.metaAdType())

    /**
     * Maps each AdType value to the Meta ad-type string.
     */
    private fun AdType.metaAdType(): String = when (this) {
        AdType.INTERSTITIAL -> "interstitial"
        AdType.REWARDED -> "rewarded_video"
        AdType.BANNER -> "banner"
    }

    /** Direct seam, also used by the custom-impression path. */
    private fun trackMetaAdRevenue(revenue: Double, currency: String, adType: String?) {
        // Unlike Singular and Firebase, Meta needs trackFacebookAdRevenue to be true; a missing
        // config or a null flag sends nothing.
        if (adsConfig?.trackFacebookAdRevenue != true) return
        // Only with the user's consent.
        if (!ConsentManager.userConsent) return
        try {
            // UNAVAILABLE and NOT_INITIALIZED are reported to telemetry on every impression, not
            // once.
            when (metaAdRevenue.logAdImpression(revenue, currency, adType)) {
                MetaSendResult.SENT -> {}
                MetaSendResult.UNAVAILABLE -> telemetry.reportError(
                    TelemetryErrorCode.META_REVENUE_FAILED,
                    "trackFacebookAdRevenue is on but the Meta SDK is not in this app",
                )
                MetaSendResult.NOT_INITIALIZED -> telemetry.reportError(
                    TelemetryErrorCode.META_REVENUE_FAILED,
                    "trackFacebookAdRevenue is on but the Meta SDK is not initialized",
                )
            }
        } catch (e: Throwable) {
            telemetry.reportError(TelemetryErrorCode.META_REVENUE_FAILED, "Meta ad revenue reporting failed", e)
        }
    }

    /**
     * Names the revenue SDKs that the config turns on but the app does not link. Warns once per session.
     */
    private fun warnMissingRevenueSdks(config: WildAdsConfig) {
        // The flag is set before anything is checked, so the check runs on the first config only,
        // even when no SDK is missing. Meta is not part of this check.
        if (missingSdksWarned) return
        missingSdksWarned = true
        val sdks = linkedRevenueSdks()
        val missing = buildList {
            if (config.trackSingularRevenue && !sdks.singular) add("singular")
            if (config.trackFirebaseAnalytics && !sdks.firebaseAnalytics) add("firebase_analytics")
        }
        if (missing.isEmpty()) return
        WildLogger.log("[Analytics] ad revenue reporting skipped, the app does not link the SDK missing=${missing.joinToString(",")}", LogLevel.WARNING)
    }

    // ---- API initialization ----

    override fun initializationStart(startMediation: Boolean) {
        // Stored as wall-clock time so that enrichParams can compute elapsed time; startMediation
        // is kept for the success and fail events.
        initializationStartTimestamp = System.currentTimeMillis()
        this.startMediation = startMediation
        val event = AnalyticsEvents.Initialization.Start(WebViewInfo.version, startMediation)
        sendAnalyticsEvent(event.name, event.parameters)
    }
    /**
     * The parameter shadows the field. The event reports the caller's start time, while the field
     * records when success happened for later events.
     */
    override fun initializationSuccess(initializationStartTimestamp: Long) {
        initializationSuccessTimestamp = System.currentTimeMillis()
        val event = AnalyticsEvents.Initialization.Success(
            initializationStartTimestamp,
            PlatformWrapperBuilder.analyticsStackName(platformWrapper),
            startMediation,
            initConfigSource,
        )
        sendAnalyticsEvent(event.name, event.parameters)
    }
    /**
     * The failure reason may be null.
     */
    override fun initializationFail(
        initializationStartTimestamp: Long,
        retryCount: Int,
        error: AdError,
        failureReason: SdkInitFailureReason?,
    ) {
        val event = AnalyticsEvents.Initialization.Fail(
            error,
            retryCount,
            initializationStartTimestamp,
            failureReason,
            PlatformWrapperBuilder.analyticsStackName(platformWrapper),
            startMediation,
        )
        // A failed config-fetch attempt is still sent, but it is not counted for telemetry and
        // leaves no crash-report breadcrumb.
        sendAnalyticsEvent(
            event.name,
            event.parameters,
            countForTelemetry = failureReason != SdkInitFailureReason.CONFIG_FETCH_ATTEMPT_FAILED,
        )
    }

    /**
     * From now on every event carries this adapter's version and id.
     */
    override fun setMediationAdapter(adapter: IWildMediationAdapter) {
        activeMediationAdapter = adapter
    }

    /**
     * The metadata is read at each send, not copied here.
     */
    override fun setMetadata(metadata: IWildAdsMetadata) {
        this.metadata = metadata
    }

    /**
     * Consent is read at the time of sending.
     */
    override fun mediationInitializationStart(mediationId: String, sdkVersion: String) {
        sendAnalyticsEvent(
            eventName = AnalyticsEvents.Initialization.MediationStart(
                mediation = mediationId,
                sdkVersion = sdkVersion,
                userConsent = ConsentManager.userConsent,
            ).let { it.name },
            eventParams = AnalyticsEvents.Initialization.MediationStart(
                mediation = mediationId,
                sdkVersion = sdkVersion,
                userConsent = ConsentManager.userConsent,
            ).parameters,
        )
    }

    override fun mediationInitializationSuccess(
        mediationId: String,
        sdkVersion: String,
        initializationStartTimestamp: Long,
        extraParams: Map<String, String>,
    ) {
        // The MibeFen params are read now and added after extraParams, so they win on shared keys.
        val event = AnalyticsEvents.Initialization.MediationSuccess(
            mediationId,
            sdkVersion,
            initializationStartTimestamp,
            ConsentManager.userConsent,
            extraParams + mibeFenParams(),
        )
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun mediationInitializationFail(mediationId: String, sdkVersion: String, initializationStartTimestamp: Long, error: AdError) {
        val event = AnalyticsEvents.Initialization.MediationFail(mediationId, sdkVersion, initializationStartTimestamp, error)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * Reports the throwable's simple class name and its message, which may be null.
     */
    fun webViewPreloadFail(mediationId: String, sdkVersion: String, error: Throwable) {
        val event = AnalyticsEvents.Initialization.WebViewPreloadFail(
            mediationId,
            sdkVersion,
            error.javaClass.simpleName,
            error.message,
        )
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun evrovelInitializationStart(sdkVersion: String, optimizationType: EvrovelOptimizationType, userConsent: Boolean) {
        // Set before the start event is sent, so the Evrovel start event already carries the session
        // params.
        evrovelSessionParams = AnalyticsEvents.Initialization.sessionParams(optimizationType)
        // The start event is built after evrovelSessionParams is replaced, so it already carries
        // the new session params.
        val event = AnalyticsEvents.Initialization.EvrovelStart(sdkVersion, optimizationType, userConsent)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * Carries the nuid and the init duration.
     */
    override fun evrovelInitializationSuccess(sdkVersion: String, nuid: String, durationMs: Long) {
        val event = AnalyticsEvents.Initialization.EvrovelSuccess(sdkVersion, nuid, durationMs)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * The SDK version and duration may be null.
     */
    override fun evrovelInitializationFail(errorCode: String, errorDescription: String, sdkVersion: String?, durationMs: Long?) {
        val event = AnalyticsEvents.Initialization.EvrovelFail(errorCode, errorDescription, sdkVersion, durationMs)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun internalError(source: String, errorCode: String, errorDescription: String) {
        // Logged at ERROR before the event is sent, so the log appears even if the event is
        // blacklisted.
        WildLogger.log("[Analytics] internal error source=$source error_code=$errorCode $errorDescription", LogLevel.ERROR)
        val event = AnalyticsEvents.Internal.Error(source, errorCode, errorDescription)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun configFetch(
        mediation: String,
        playerId: String,
        configSource: String,
        trigger: String,
        fetchDuration: Long,
        success: Boolean,
        errorCode: String?,
        errorDescription: String?,
    ) {
        // The init fetch decides the config source reported on the init success event.
        if (trigger == ConfigFetchTrigger.INIT.value) {
            // Only fetches with the INIT trigger update this; refresh fetches do not. Until an
            // init fetch is reported, the value stays REMOTE. An init fetch reported after
            // initializationSuccess does not affect that success event.
            initConfigSource = configSource
        }
        val event = AnalyticsEvents.Initialization.ConfigFetch(
            mediation,
            playerId,
            configSource,
            trigger,
            fetchDuration,
            success,
            errorCode,
            errorDescription,
        )
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun configInvalid(mediation: String, field: String, value: String, reason: String) {
        // Also used internally when the cache-events config is corrected.
        val event = AnalyticsEvents.Initialization.ConfigInvalid(mediation, field, value, reason)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    // ---- API userConsent ----

    override fun userConsentUpdate(hasConsent: Boolean, changed: Boolean) {
        // Sent on every consent update; changed tells whether the value differs.
        val event = AnalyticsEvents.UserConsent.Update(hasConsent, changed)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    // ---- API cache ----

    override fun cacheStart(request: CacheRequest) {
        // The mode is read once, so both branches use the same snapshot. A mode may send legacy
        // events, cache results, or both.
        val mode = cacheEventsMode
        if (mode.sendsLegacyEvents) {
            val event = AnalyticsEvents.Cache.Start(request)
            sendAnalyticsEvent(event.name, event.parameters)
        }
        // The aggregator may return finished runs at once, for example when flushEvery is reached;
        // they are sent right away.
        if (mode.sendsCacheResult) emitCacheResults(bufferCacheResult { it.onRequest(request, clock.nowMs()) })
    }

    override fun cacheSuccess(request: CacheRequest, adInfo: WildAdInfo) {
        // A missing provider is reported as an internal error, but the success is still processed.
        if (request.provider.isNullOrEmpty()) {
            internalError(
                "cache-success",
                "MissingProvider",
                "mediation=${request.mediation} ad_type=${request.adType} ad_unit=${request.adUnitId}",
            )
        }
        // One timestamp is used for both the legacy event and the aggregator, so their timings
        // agree.
        val now = clock.nowMs()
        val event = AnalyticsEvents.Cache.Success(request, adInfo.revenue, now)
        val mode = cacheEventsMode
        if (mode.sendsLegacyEvents) {
            sendAnalyticsEvent(event.name, event.parameters)
        }
        // The event params are passed as a lambda, so the aggregator builds them only if it needs
        // them.
        if (mode.sendsCacheResult) emitCacheResults(bufferCacheResult { it.onSuccess(request, now) { event.parameters } })
    }

    override fun cacheFail(request: CacheRequest, error: AdError) {
        val now = clock.nowMs()
        // The same timestamp is used for both the legacy fail event and the aggregator.
        val event = AnalyticsEvents.Cache.Fail(request, error, now)
        val mode = cacheEventsMode
        if (mode.sendsLegacyEvents) {
            sendAnalyticsEvent(event.name, event.parameters)
        }
        if (mode.sendsCacheResult) emitCacheResults(bufferCacheResult { it.onFail(request, error, now) { event.parameters } })
    }

    override fun cacheSkip(mediation: MediationId, adType: AdType, error: AdError, retryCount: Int, adUnitId: String?) {
        // Revenue is fixed at 0.0 and the ad info fields are null, since a skipped cache has no
        // ad.
        val params = AdsCommonParams(mediation.toString(), adType, adUnitId, null, 0.0, null)
        val event = AnalyticsEvents.Cache.Skip(params, error, retryCount)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun cacheMiss(mediation: MediationId, adType: AdType) {
        // The ad unit is unknown here, so only mediation and ad type are set.
        val params = AdsCommonParams(mediation.toString(), adType, null, null, 0.0, null)
        val event = AnalyticsEvents.Cache.Miss(params)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * Goes through bufferCacheResult, so it sends nothing when the mode does not send cache
     * results.
     */
    override fun flushCacheResults() {
        emitCacheResults(bufferCacheResult { it.flushOnBackground(clock.nowMs()) })
    }

    override fun noFill(mediation: MediationId, adType: AdType, placementId: String, reason: NoFillReason) {
        // Revenue is null here, unlike skip and miss, which send 0.0.
        val params = AdsCommonParams(mediation.toString(), adType, null, null, null, null)
        val event = AnalyticsEvents.Cache.NoFill(params, placementId, adType, reason)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    // ---- API viewOpportunity ----

    private fun sessionViewParams(adOpportunityParams: AdOpportunityParams, adType: AdType) =
        (adOpportunityParams.sessionViewStats ?: SessionViewStats.capture(adType)).getDictionary()

    /**
     * Uses the given stats if there are any; otherwise it captures the current banner session
     * stats at send time.
     */
    private fun bannerSessionViewParams(stats: SessionViewStats? = null) =
        (stats ?: SessionViewStats.capture(AdType.BANNER)).getDictionary()

    /**
     * Only the opportunity event, out of the four opportunity events, gets the device params.
     */
    override fun viewOpportunity(opportunityParams: AdOpportunityParams) {
        val event = AnalyticsEvents.View.Opportunity(opportunityParams)
        sendAnalyticsEvent(event.name, event.parameters + deviceParams, opportunityParams.customParams)
    }

    override fun viewOpportunitySuccess(opportunityParams: AdOpportunityParams) {
        // The opportunity's own custom params are passed per call and override global custom
        // params.
        val event = AnalyticsEvents.View.OpportunitySuccess(opportunityParams)
        sendAnalyticsEvent(event.name, event.parameters, opportunityParams.customParams)
    }

    override fun viewOpportunityDecision(opportunityParams: AdOpportunityParams) {
        // Same per-call custom params as the other opportunity events.
        val event = AnalyticsEvents.View.OpportunityDecision(opportunityParams)
        sendAnalyticsEvent(event.name, event.parameters, opportunityParams.customParams)
    }

    override fun viewOpportunityFail(error: AdError, opportunityParams: AdOpportunityParams) {
        // Carries the error with the opportunity params.
        val event = AnalyticsEvents.View.OpportunityFail(error, opportunityParams)
        sendAnalyticsEvent(event.name, event.parameters, opportunityParams.customParams)
    }

    // ---- API offlineBypass ----

    override fun offlineBypass(status: OfflineBypassStatus, internetOnly: Boolean, showBlockingPopup: Boolean) {
        // Carries the bypass status and the two flags.
        val event = AnalyticsEvents.OfflineBypass.Verdict(status, internetOnly, showBlockingPopup)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun offlineBypassPopup(action: String, failureReason: String?) {
        // The failure reason may be null.
        val event = AnalyticsEvents.OfflineBypass.Popup(action, failureReason)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun offlineBypassReadFail(connector: String, failureReason: String) {
        // Names the connector that failed to read.
        val event = AnalyticsEvents.OfflineBypass.ReadFail(connector, failureReason)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    // ---- API view ----

    override fun viewAttempt(params: AdsViewParams) {
        // No ad info exists yet at attempt time, so the second argument is null.
        val event = AnalyticsEvents.View.Attempt(params, null)
        sendAnalyticsEvent(event.name, event.parameters, params.customParams)
    }

    override fun viewFail(error: AdError, params: AdOpportunityParams, adInfo: WildAdInfo?) {
        // adInfo may be null when the failure happens before an ad was loaded.
        val failedParams = params.getAdsViewParams(adInfo)
        val event = AnalyticsEvents.View.Fail(failedParams, error)
        // The reported ad type is used when there is ad info; otherwise the placement's ad type is
        // used.
        val eventType = adInfo?.reportedAdType ?: params.placementAdType
        sendAnalyticsEvent(event.name, event.parameters + sessionViewParams(params, eventType), params.customParams)
        // Ends any open view, so a failed show does not leave an impression open for the interrupt
        // tracker.
        viewInterruptTracker.onViewEnded()
    }

    override fun viewDisplay(adOpportunityParams: AdOpportunityParams, adInfo: WildAdInfo) {
        // The multipliers are computed for this ad and sent with the display event.
        val multipliers = ecpmMultiplierCalculator.multipliersFor(adInfo)
        val event = AnalyticsEvents.View.Display(adOpportunityParams, adInfo, multipliers)
        // Session stats and device params are added after the event params and win on shared keys.
        sendAnalyticsEvent(event.name, event.parameters + sessionViewParams(adOpportunityParams, adInfo.reportedAdType) + deviceParams, adOpportunityParams.customParams)
    }

    /**
     * The start event is sent before the interrupt breadcrumb opens. A stale-breadcrumb internal
     * error therefore follows the start event.
     */
    override fun viewStart(adOpportunityParams: AdOpportunityParams, adInfo: WildAdInfo) {
        val multipliers = ecpmMultiplierCalculator.multipliersFor(adInfo)
        val event = AnalyticsEvents.View.Start(adOpportunityParams, adInfo, multipliers)
        // A non-null reason marks the impression as forged; see impressionDropReason.
        val dropReason = impressionDropReason(adInfo)
        sendImpressionEvent(
            event,
            dropReason,
            sessionViewParams(adOpportunityParams, adInfo.reportedAdType) + deviceParams,
            adOpportunityParams.customParams,
        )
        // The view is now open; the matching viewClose/viewFail ends it.
        openViewInterruptBreadcrumb(adOpportunityParams, adInfo)
        // A dropped impression still opens a breadcrumb, but no revenue is forwarded for it.
        if (dropReason == null) {
            trackSingularRevenue(adInfo)
            trackFirebaseImpression(adInfo)
            trackMetaAdRevenue(adInfo)
        }
    }

    /**
     * onViewStart stores the view params and this reporter's runtime id, and returns true if a
     * previous view was still open.
     */
    private fun openViewInterruptBreadcrumb(adOpportunityParams: AdOpportunityParams, adInfo: WildAdInfo) {
        val tracker = viewInterruptTracker
        if (tracker.onViewStart(adOpportunityParams.getAdsViewParams(adInfo).dictionary, runtimeId.toString())) {
            internalError(
                "view-interrupt",
                "StaleViewBreadcrumbAtViewStart",
                "A new impression started while a previous one was still open \u2014 a close callback went missing.",
            )
        }
    }

    // With MAX's dropRevenueWithoutNetworkName on, an impression without a network name or with a blank
    // MAX ad unit id counts as forged: its view-start is sent as dropped and no revenue is forwarded.
    private fun impressionDropReason(adInfo: WildAdInfo): String? {
        // Only MAX impressions can be dropped.
        if (adInfo.mediationId != MediationId.MAX) return null
        // No config yet means nothing is dropped.
        val config = adsConfig ?: return null
        // Only an explicit true on the MAX flag enables dropping.
        if (config.maxConfig?.dropRevenueWithoutNetworkName != true) return null
        // The network name is checked first. For example, network "" gives missing_network_name,
        // while a named network with max_ad_unit_id "  " gives missing_ad_unit_id. A missing
        // max_ad_unit_id key does not drop the impression.
        val reason = when {
            adInfo.adNetworkName.isBlank() -> "missing_network_name"
            adInfo.internalParams["max_ad_unit_id"]?.isBlank() == true -> "missing_ad_unit_id"
            else -> return null
        }
        WildLogger.log("[Analytics] dropped view-start and ad revenue for a forged impression " +
            "drop_reason=$reason ad_type=${adInfo.reportedAdType} ad_unit=${adInfo.adUnitId}", LogLevel.WARNING)
        return reason
    }

    /**
     * The click params are built directly from the opportunity and ad info; unlike the banner
     * click, they carry no bid floor.
     */
    override fun viewClick(adOpportunityParams: AdOpportunityParams, adInfo: WildAdInfo) {
        val clickParams = AdsViewParams(
            placement = adOpportunityParams.placementId,
            placementAdType = adOpportunityParams.placementAdType,
            providerName = adInfo.adNetworkName,
            adUnit = adInfo.adUnitId,
            revenue = adInfo.revenue,
            mediation = adInfo.mediationId.toString(),
            opportunityId = adOpportunityParams.opportunityId.toString(),
            adType = adInfo.reportedAdType,
            creativeId = adInfo.creativeId,
            bidCeiling = adInfo.bidCeiling?.toString(),
            cacheAttemptId = adInfo.cacheAttemptId,
        )
        // Session stats are added after the event params.
        val event = AnalyticsEvents.View.Click(clickParams, adInfo)
        sendAnalyticsEvent(event.name, event.parameters + sessionViewParams(adOpportunityParams, adInfo.reportedAdType), adOpportunityParams.customParams)
    }

    /**
     * The close event is sent before the view ends on the tracker.
     */
    override fun viewClose(adOpportunityParams: AdOpportunityParams, adInfo: WildAdInfo) {
        val event = AnalyticsEvents.View.Close(
            common = adOpportunityParams.getAdsViewParams(adInfo),
            millisecondsSinceViewStart = adOpportunityParams.millisecondsSinceViewStart(),
            adInfo = adInfo,
            forceClose = adOpportunityParams.forceClose,
            creativeClose = adOpportunityParams.creativeClose,
        )
        sendAnalyticsEvent(event.name, event.parameters + sessionViewParams(adOpportunityParams, adInfo.reportedAdType), adOpportunityParams.customParams)
        // Closes the breadcrumb opened at viewStart.
        viewInterruptTracker.onViewEnded()
    }

    /**
     * The reward does not end the view, and it adds no session stats.
     */
    override fun viewReward(adOpportunityParams: AdOpportunityParams, adInfo: WildAdInfo) {
        val event = AnalyticsEvents.View.Reward(
            common = adOpportunityParams.getAdsViewParams(adInfo),
            millisecondsSinceViewStart = adOpportunityParams.millisecondsSinceViewStart(),
            adInfo = adInfo,
            forceClose = adOpportunityParams.forceClose,
            creativeClose = adOpportunityParams.creativeClose,
        )
        sendAnalyticsEvent(event.name, event.parameters, adOpportunityParams.customParams)
    }

    override fun bannerPauseAutoRefresh(opportunity: BannerViewOpportunity) {
        // Banner events add the refresh-pause policy for their placement when the config has one.
        val event = AnalyticsEvents.Banner.PauseAutoRefresh(opportunity)
        sendAnalyticsEvent(event.name, event.parameters + bannerRefreshPolicyParams(opportunity))
    }

    override fun bannerStartAutoRefresh(opportunity: BannerViewOpportunity) {
        // Same refresh-policy params as the pause event.
        val event = AnalyticsEvents.Banner.StartAutoRefresh(opportunity)
        sendAnalyticsEvent(event.name, event.parameters + bannerRefreshPolicyParams(opportunity))
    }

    override fun bannerViewOpportunityStart(opportunity: BannerViewOpportunity) {
        // Same refresh-policy params.
        val event = AnalyticsEvents.Banner.ViewOpportunityStart(opportunity)
        sendAnalyticsEvent(event.name, event.parameters + bannerRefreshPolicyParams(opportunity))
    }

    override fun bannerViewOpportunityStop(opportunity: BannerViewOpportunity) {
        // Same refresh-policy params.
        val event = AnalyticsEvents.Banner.ViewOpportunityStop(opportunity)
        sendAnalyticsEvent(event.name, event.parameters + bannerRefreshPolicyParams(opportunity))
    }

    override fun bannerViewOpportunityFail(opportunity: BannerViewOpportunity, error: AdError) {
        // Same refresh-policy params.
        val event = AnalyticsEvents.Banner.ViewOpportunityFail(opportunity, error)
        sendAnalyticsEvent(event.name, event.parameters + bannerRefreshPolicyParams(opportunity))
    }

    override fun bannerCacheSuccess(
        opportunity: BannerViewOpportunity,
        adInfo: WildAdInfo,
        apsBid: ApsBidOutcome?,
        layoutParams: Map<String, String>,
        bidCeilingParams: BidCeilingParams?,
        bidFloorParams: Map<String, String>,
    ) {
        // The APS bid and bid-ceiling params may be null; no refresh policy or session params are
        // added.
        val event = AnalyticsEvents.Banner.CacheSuccess(opportunity, adInfo, apsBid, layoutParams, bidCeilingParams, bidFloorParams)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun bannerCacheFail(
        opportunity: BannerViewOpportunity,
        error: AdError,
        apsBid: ApsBidOutcome?,
        bidCeiling: Double?,
        bidCeilingParams: BidCeilingParams?,
        bidFloorParams: Map<String, String>,
    ) {
        // As with the cache success, only the event's own params are sent.
        val event = AnalyticsEvents.Banner.CacheFail(opportunity, error, apsBid, bidCeiling, bidCeilingParams, bidFloorParams)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * A bid floor is sent only when it is positive. For example, 0.0 or null leaves bid_floor out.
     */
    override fun bannerViewClick(opportunity: BannerViewOpportunity, adInfo: WildAdInfo) {
        val clickParams = AdsViewParams(
            placement = opportunity.placementName,
            placementAdType = opportunity.adType,
            providerName = adInfo.adNetworkName,
            adUnit = adInfo.adUnitId,
            revenue = adInfo.revenue,
            mediation = adInfo.mediationId.toString(),
            opportunityId = opportunity.id.toString(),
            adType = adInfo.reportedAdType,
            creativeId = adInfo.creativeId,
            bidFloor = adInfo.bidFloor?.takeIf { it > 0.0 }?.toString(),
            bidCeiling = adInfo.bidCeiling?.toString(),
            cacheAttemptId = adInfo.cacheAttemptId,
        )
        val event = AnalyticsEvents.View.Click(clickParams, adInfo)
        // Banner session stats are captured at send time, and the refresh policy is added after
        // them.
        sendAnalyticsEvent(event.name, event.parameters + bannerSessionViewParams() + bannerRefreshPolicyParams(opportunity))
    }

    /**
     * Counted for telemetry only when millisecondsSinceSessionLastImpression is null. Extra maps
     * are added in order, so device params win over layout, policy and stats on shared keys.
     */
    override fun bannerViewStart(
        opportunity: BannerViewOpportunity,
        adInfo: WildAdInfo,
        millisecondsSinceSessionLastImpression: Long?,
        sessionViewStats: SessionViewStats?,
        layoutParams: Map<String, String>,
    ) {
        val event = AnalyticsEvents.View.BannerStart(opportunity, adInfo, millisecondsSinceSessionLastImpression, ImpressionSessionTracker.bannerImpressionCount)
        val dropReason = impressionDropReason(adInfo)
        sendImpressionEvent(
            event,
            dropReason,
            bannerSessionViewParams(sessionViewStats) + bannerRefreshPolicyParams(opportunity) + layoutParams + deviceParams,
            countForTelemetry = millisecondsSinceSessionLastImpression == null,
        )
        // Dropped banner impressions forward no revenue.
        if (dropReason != null) return
        trackSingularRevenue(adInfo)
        trackFirebaseImpression(adInfo)
        trackMetaAdRevenue(adInfo)
    }

    override fun bannerViewDisplay(opportunity: BannerViewOpportunity, adInfo: WildAdInfo, layoutParams: Map<String, String>) {
        val event = AnalyticsEvents.View.BannerDisplay(opportunity, adInfo)
        // Session stats, policy, layout and device params are added in that order, and later maps
        // win.
        sendAnalyticsEvent(event.name, event.parameters + bannerSessionViewParams() + bannerRefreshPolicyParams(opportunity) + layoutParams + deviceParams)
    }

    override fun bannerViewFail(opportunity: BannerViewOpportunity, error: AdError, adInfo: WildAdInfo) {
        // The fail params are built from the banner opportunity and ad info, with no bid floor or
        // ceiling.
        val failedParams = AdsViewParams(
            placement = opportunity.placementName,
            placementAdType = opportunity.adType,
            providerName = adInfo.adNetworkName,
            adUnit = adInfo.adUnitId,
            revenue = adInfo.revenue,
            mediation = adInfo.mediationId.toString(),
            opportunityId = opportunity.id.toString(),
            adType = adInfo.reportedAdType,
            creativeId = adInfo.creativeId,
            cacheAttemptId = adInfo.cacheAttemptId,
        )
        val event = AnalyticsEvents.View.Fail(failedParams, error)
        sendAnalyticsEvent(event.name, event.parameters + bannerSessionViewParams() + bannerRefreshPolicyParams(opportunity))
    }

    /**
     * Empty when there is no config or no specific config for the placement. Otherwise it holds a
     * single "true" or "false" value.
     */
    private fun bannerRefreshPolicyParams(opportunity: BannerViewOpportunity): Map<String, String> =
        adsConfig?.getSpecificBannerConfig(opportunity.placementName)?.let {
            mapOf("pause_auto_refresh_during_full_screen_ads" to it.pauseAutoRefreshDuringFullScreenAds.toString())
        }.orEmpty()

    // ---- API rewardedButtonView ----

    override fun rewardedButtonViewOpportunity(placement: String, opportunityId: UUID) {
        // Only the placement and opportunity id are sent.
        val event = AnalyticsEvents.RewardedButtonView.Opportunity(placement, opportunityId)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun rewardedButtonViewStart(placement: String, opportunityId: UUID) {
        // Same fields as the opportunity event.
        val event = AnalyticsEvents.RewardedButtonView.Start(placement, opportunityId)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    override fun rewardedButtonViewFail(placement: String, opportunityId: UUID, error: AdError) {
        // Adds the error to the same fields.
        val event = AnalyticsEvents.RewardedButtonView.Fail(placement, opportunityId, error)
        sendAnalyticsEvent(event.name, event.parameters)
    }

    // ---- API analytics ----

    override fun customImpression(impression: CustomAdImpression) {
        // The mediation keys are removed after enrichment and custom params, so neither the
        // adapter nor a custom param can put them on this event.
        val event = AnalyticsEvents.CustomImpression.Start(impression)
        // Custom impressions are sent without the mediation keys and are not counted for telemetry.
        sendAnalyticsEvent(event.name, event.parameters, countForTelemetry = false, excludedKeys = MEDIATION_KEYS)
        // Revenue goes to the same revenue SDKs as mediated impressions.
        impression.revenue?.let {
            // Singular gets the impression source as its ad platform, with no ad type.
            trackSingularRevenue(impression.source, impression.currency, it, adType = null)
            // ad_platform is the constant "custom". The ad unit falls back to the placement when
            // providerPlacementId is empty, and an empty ad type leaves ad_format out.
            trackFirebaseImpression(
                adPlatform = CUSTOM_AD_PLATFORM,
                adSource = impression.source,
                adUnitName = impression.providerPlacementId.ifEmpty { impression.placement },
                adFormat = impression.adType.ifEmpty { null },
                currency = impression.currency,
                revenue = it,
            )
            // An empty ad type is sent to Meta as null.
            trackMetaAdRevenue(it, impression.currency, impression.adType.ifEmpty { null })
        }
    }

    // ---- API adUnderlay ----

    override fun adUnderlaySkipped(opportunityParams: AdOpportunityParams) {
        val event = AnalyticsEvents.AdUnderlay.Skipped(opportunityParams)
        sendAnalyticsEvent(event.name, event.parameters, opportunityParams.customParams)
    }

    // ---- API creative ----

    override fun creativeBlocked(
        block: CreativeBlock,
        mediation: MediationId,
        adType: AdType,
        adUnitId: String?,
        adInfo: WildAdInfo?,
        cacheAttemptId: String?,
        opportunity: AdOpportunityParams?,
    ) {
        // Show and display blocks prefer the ad's reported type; load and cached blocks use the
        // requested type.
        val eventAdType = when (block.stage) {
            CreativeBlockStage.SHOW, CreativeBlockStage.DISPLAY -> adInfo?.reportedAdType ?: adType
            CreativeBlockStage.LOAD, CreativeBlockStage.CACHED -> adType
        }
        // Empty strings count as absent and fall through to the fallback. The cacheAttemptId
        // argument is preferred over the one in adInfo.
        val event = AnalyticsEvents.Creative.Blocked(
            block,
            mediation.toString(),
            eventAdType,
            adInfo?.adUnitId?.takeIf { it.isNotEmpty() } ?: adUnitId,
            adInfo?.adNetworkName?.takeIf { it.isNotEmpty() }
                ?: block.incident.mibeFenNetworkName?.takeIf { it.isNotEmpty() },
            adInfo?.creativeId?.takeIf { it.isNotEmpty() } ?: block.incident.creativeId,
            cacheAttemptId ?: adInfo?.cacheAttemptId,
            opportunity,
        )
        sendAnalyticsEvent(event.name, event.parameters)
    }

    /**
     * Constants shared by the enrichment and custom-impression paths.
     */
    private companion object {
        // User metadata params are namespaced with a dedicated prefix.
        const val USER_METADATA_PREFIX = "user_metadata_"
        // Mediation keys left out of custom impression events.
        val MEDIATION_KEYS = setOf("mediation", "sdkVersion")

        // The ad_platform of custom impressions reported to Firebase; the impression's source is the ad_source.
        const val CUSTOM_AD_PLATFORM = "custom"
    }
}
