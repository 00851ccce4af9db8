/*
 * Manages one ad shown in a WebView. It fills the ad's request parameters with creative id, tag,
 * html and URL, taken from the ad adapter or from JavaScript run in the page, and dispatches
 * response, event, sample, click-threshold, duration and report tasks through TaskDispatcher.
 * Loading starts in onWebViewLoaded and reaches prepareParams and dispatchResponse. Events go
 * through loadAdsWithList, fetchUrlOrRun, fetchTagOrQueue, sendAdsWithParams, fetchHtmlOrQueue,
 * sendWhenReady and then sendToSdk. Shared atomic flags let concurrent lookups share one
 * JavaScript call, make stopAd act once, and hold tasks in pendingEvents. initialize must run
 * before these paths, which dereference adParams with !!, and release tears everything down.
 */
package p.haeg.adnetworks

import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData
import com.mibefen.sdk.engine.features.rbu.AdReportResultInfo
import com.mibefen.sdk.engine.features.rbu.ReportByUserReason
import com.mibefen.sdk.engine.features.samplead.SampleAdDataHandler

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

open class AdDisplayController2 : AdWebViewController {
    @JvmField
    val timeoutMs = 150L

    @JvmField
    var adAdapter: AdContent? = null
    @JvmField
    var readyToLoad = AtomicBoolean(false)

    @JvmField
    var eventBus: EventBus? = null
    /**
     * Assigned by loadConfig from the "duc" feature flag. The constructor calls loadConfig, so
     * this is initialized before isReadyToRender can read it.
     */
    lateinit var dynamicUpdateEnabled: AtomicBoolean

    @JvmField
    var listener: AdLifecycleListener? = null

    @JvmField
    val loadStarted = AtomicBoolean(false)

    @JvmField
    val impressionSent = AtomicBoolean(false)
    @JvmField
    val clickSent = AtomicBoolean(false)
    @JvmField
    val stopped = AtomicBoolean(false)

    @JvmField
    val htmlRequested = AtomicBoolean(false)
    @JvmField
    val tagRequested = AtomicBoolean(false)
    @JvmField
    val tagDirty = AtomicBoolean(false)

    @JvmField
    val paramsReady = AtomicBoolean(false)
    @JvmField
    val finished = AtomicBoolean(false)

    @JvmField
    var tagCallbacks = TaskQueue<AdAsyncTask>()
    @JvmField
    var htmlCallbacks = TaskQueue<AdAsyncTask>()

    @JvmField
    var pendingEvents = TaskQueue<AdRequestTask>()

    @JvmField
    var userConsumed = AtomicBoolean(false)

    @JvmField
    val adFormat: AdFormat
    @JvmField
    var adParams: AdRequestParams? = null
    @JvmField
    var loadScheduler: DataEnricher? = null

    @JvmField
    var adView: Any? = null
    @JvmField
    var muted: Boolean = false
    @JvmField
    var fallbackTag: String? = null

    @JvmField
    var revenueListener: EventEntry<JSONObject>? = null
    @JvmField
    var highCpmListener: EventEntry<HighCpm.Incident>? = null

    @JvmField
    val useFallback : Boolean
    @JvmField
    val shouldPrefetch: AtomicBoolean
    @JvmField
    var consumedListener: EventEntry<Any>? = null

    @JvmField
    val autoShow : Boolean

    @JvmField
    var loader : NativeAdType? = null
    @JvmField
    var extras : JSONObject? = null


    /**
     * loadConfig must run here because dynamicUpdateEnabled is lateinit. The two listeners
     * subscribed below are removed again in release and unregisterHighCpm.
     */
    constructor (
        adFormat: AdFormat,
        adView: Any?, eventBus: EventBus,
        useFallback: Boolean,
        shouldPrefetch: Boolean,
        autoShow : Boolean,
        extras: JSONObject?
    ) {
        this.adFormat = adFormat
        this.adView = adView
        this.eventBus = eventBus
        this.useFallback = useFallback
        this.shouldPrefetch = AtomicBoolean(shouldPrefetch)
        this.autoShow = autoShow
        this.extras = extras
        loadConfig()
        // Revenue data extracted elsewhere arrives as extras, and updateExtras applies it to this
        // ad.
        revenueListener = EventEntry(EventType.ON_REVENUE_EXTRACTED) { updateExtras(it) }
        highCpmListener = EventEntry(EventType.ON_HIGH_CPM_INCIDENT) { this.onHighCpmIncident(it) }
        eventBus.subscribe(revenueListener)
        eventBus.subscribe(highCpmListener)
    }

    /**
     * Delegates to trackViewability. Used as the fallback tag callback in onWebViewLoaded.
     */
    private fun trackImpression(webViewRef: WeakReference<WebView>?) {
        trackViewability(webViewRef)
    }

    /**
     * Both callbacks do nothing. The effect is only that html and tag are written into adParams
     * ahead of the first event.
     */
    private fun fetchTagAndHtml(webViewRef: WeakReference<WebView>?) {
        fetchHtmlOrQueue(webViewRef, AdAsyncTask { onHtmlFetched() })
        fetchTagOrQueue(webViewRef, AdAsyncTask { onTagFetched() })
    }

    /**
     * Runs on AsyncTaskRunner, scheduled by requestTag, and needs a live WebView and an adapter.
     * Adapters without external data get the creative id from the WebView. The params are then
     * published as ON_PARAMS_READY and dispatched as a response. A JSONException leaves
     * paramsReady false, so updateExtras keeps skipping adParams.
     */
    private fun prepareParams(webViewRef: WeakReference<WebView>?) {
        if (webViewRef == null || webViewRef.get() == null) {
            return
        }

        val adapter = adAdapter ?: return

        if (!adapter.usesExternalData()) {
            adParams!!.setCreativeId(adapter.extractCreativeId(webViewRef.get()))
            if (!TextUtils.isEmpty(adParams!!.getHtml())) {
                adParams!!.setHtml(adParams!!.getTag())
            }
        }

        try {
            eventBus!!.publish(EventType.ON_PARAMS_READY, adParams)
            dispatchResponse(adParams!!)
            paramsReady.set(true)
        } catch (e: JSONException) {
            Logger.logException(e)
        }
    }

    /**
     * Runs on the main thread via startBannerRefresh. It does nothing when there is no adapter or
     * ad view.
     */
    private fun hideView() {
        if (adAdapter?.getAdView() != null) {
            adAdapter?.getAdView()!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Only switches INVISIBLE to VISIBLE, so a view that is GONE or already visible is left alone.
     */
    private fun showView() {
        if (adAdapter?.getAdView() != null && adAdapter?.getAdView()!!.visibility == View.INVISIBLE) {
            adAdapter?.getAdView()!!.visibility = View.VISIBLE
        }
    }

    /**
     * Copies controller state into adParams before dispatch. Ad type, both formats and extras are
     * set even without an adapter. Unit, mediation, SDK, details, muted and network are set only
     * when an adapter exists.
     */
    fun syncParams() {
        adParams ?: return
        adParams!!.setAdType(this.loader)
        adParams!!.setAdFormat(this.adFormat)
        adParams!!.setDisplayFormat(this.adFormat)
        adParams!!.setExtras(extras)
        val adapter = adAdapter ?: return
        adParams!!.setAdUnit(adapter.getAdUnit())
        adParams!!.setMediationInfo(adAdapter!!.getMediationInfo())
        adParams!!.setAdSdk(adAdapter!!.getAdSdk())
        adParams!!.setAdDetails(adAdapter!!.getAdDetails())
        adParams!!.setMuted(muted)
        adParams!!.setAdNetwork(adAdapter!!.getAdNetwork())
    }

    /**
     * Bails out without a live WebView or params. Otherwise it moves prepareParams off the calling
     * thread.
     */
    fun requestTag(webViewRef: WeakReference<WebView>?) {
        if (webViewRef == null || webViewRef.get() == null || adParams == null) {
            return
        }
        AsyncTaskRunner.getInstance().run(AdAsyncTask { prepareParams(webViewRef) })
    }

    /**
     * Extras are always kept on the controller so a later syncParams picks them up. They are
     * pushed straight into adParams only after paramsReady.
     */
    open fun updateExtras(extras: JSONObject?) {
        try {
            this.extras = extras
            if (adParams == null || !paramsReady.get()) return

            adParams!!.setExtras(extras)

        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * syncParams runs first so adParams is current before the blocked check. Expandable ads never
     * reach requestTag, so for them prepareParams and dispatchResponse do not run. They get an
     * ExpandableAdTask only when the expandable report is enabled in SdkConfig.
     */
    fun dispatchAd(webViewRef: WeakReference<WebView>?) {
        syncParams()
        if (isBlockedCreative()) {
            return
        }
        if (isExpandable()) {
            if (SdkConfig.getInstance().isExpandableReportEnabled()) {
                adAdapter?.let {
                    adParams!!.setResponseInfo(it.getResponseInfo())
                    TaskDispatcher.getInstance().dispatch(ExpandableAdTask(adParams, null, null))
                }
            }
        } else {
            requestTag(webViewRef)
        }
    }

    /**
     * Schedules sampleAdCheck only when three things hold: no sample is stored for these params,
     * the adapter has sampling enabled, and the format supports samples.
     */
    fun trackViewability(webViewRef: WeakReference<WebView>?) {
        if (webViewRef == null || webViewRef.get() == null) return
        val params = adParams ?: return
        val adapter = adAdapter ?: return
        if (!adapter.hasSample(params) &&
            adAdapter!!.isSamplingEnabled() &&
            UiUtils.isSampleSupported(adFormat)
        ) {
            AsyncTaskRunner.getInstance().run(AdAsyncTask { sampleAdCheck(webViewRef) })
        }
    }

    /**
     * Applies only to AdSdk.GAM. It is true when the creative config lists the current creative
     * id, and false when the config or params are missing.
     */
    open fun isBlockedCreative(): Boolean {
        var blocked = false
        if (adAdapter?.getAdSdk() == AdSdk.GAM) {
            if (SdkState.INSTANCE.getCreativeConfig() != null && adParams != null) {
                val blockedIds = SdkState.INSTANCE.getCreativeConfig()!!.getBlockedCreativeIds()
                if (blockedIds.contains(adParams!!.getCreativeId())) {
                    blocked = true
                }
            }
        }
        return blocked
    }

    /**
     * Refreshes the "duc" flag. reloadConfig calls it again to pick up changed settings.
     */
    open fun loadConfig() {
        dynamicUpdateEnabled = AtomicBoolean(SdkSettings.INSTANCE.getFeatures().isEnabled("duc"))
    }

    open fun reloadConfig() {
        loadConfig()
    }

    /**
     * Dispatches every held packet in insertion order, then clears the queue so nothing is sent
     * twice.
     */
    open fun flushPendingEvents() {
        pendingEvents.size()
        for (i in 0 until pendingEvents.size()) {
            TaskDispatcher.getInstance().dispatch(pendingEvents.get(i))
        }
        pendingEvents.clear()
    }

    /**
     * Non-banner formats are ignored. The visibility change is posted to the main thread because
     * it touches a View.
     */
    open fun showBanner() {
        if (adFormat != AdFormat.BANNER) return
        UiUtils.runOnMainThread(Runnable { showView() })
    }

    open fun refreshBanner() {
        prepareDisplay()
        startBannerRefresh()
    }

    /**
     * Nulls the listener after unsubscribing, so a second call finds nothing to remove.
     */
    fun unregisterHighCpm() {
        eventBus?.let {
            highCpmListener?.let { listener ->
                it.unsubscribe(listener)
                highCpmListener = null
            }
        }

    }

    /**
     * Returns false to the first caller and true to every later caller.
     */
    open fun tryFinish(): Boolean {
        return finished.getAndSet(true)
    }

    /**
     * Reads adParams at call time, after fetchTagOrQueue has had a chance to fill in the tag.
     */
    private fun sendCurrentParams(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        callback: AdAsyncTask?
    ) {
        sendAdsWithParams(webViewRef, adEvents, isImpression, isSample, adParams, callback)
    }

    /**
     * Builds the HighCpmTask from the current adParams. Exceptions are logged, so a failure never
     * reaches the event bus caller.
     */
    open fun onHighCpmIncident(incident: HighCpm.Incident) {
        try {
            val task = HighCpmTask(incident, adParams)
            TaskDispatcher.getInstance().dispatch(task)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Continuation after the enricher returns. It sends the enriched params, then stops the ad and
     * shows the banner for impressions.
     */
    private fun onParamsEnriched(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        callback: AdAsyncTask?,
        params: AdRequestParams?
    ) {
        sendWhenReady(
            webViewRef, adEvents, isImpression, isSample, params,
            AdAsyncTask { finishEnrichedImpression(isImpression, webViewRef, callback) }
        )
    }

    /**
     * Makes sure a tag is in adParams before the events are sent.
     */
    private fun fetchTagThenSend(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        callback: AdAsyncTask?
    ) {
        fetchTagOrQueue(webViewRef, AdAsyncTask {
            sendCurrentParams(webViewRef, adEvents, isImpression, isSample, callback)
        })
    }

    /**
     * Run through runOnMainThread because WebView JavaScript evaluation happens on the UI thread.
     * The raw result and the waiting callback go to onTagReceived.
     */
    private fun evaluateTag(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask) {
        (webViewRef!!.get()!!).evaluateJavascript(
            "window.getTag();",
            JsValueCallback(ValueCallback<String> { result -> onTagReceived(callback, result) })
        )
    }

    /**
     * For impressions, the ad is stopped first and the banner shown afterwards. Non-impression
     * sends end here without running the callback.
     */
    private fun finishImpression(isImpression: Boolean, webViewRef: WeakReference<WebView>?, callback: AdAsyncTask?) {
        if (isImpression) {
            stopAd(webViewRef, callback)
            showBanner()
        }
    }

    /**
     * Runs on the main thread. Without a live WebView it still runs the callback, so the caller's
     * chain carries on.
     */
    private fun loadBlankIfAvailable(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask?) {
        if (webViewRef != null && webViewRef.get() != null) {
            loadBlankPage(webViewRef, callback)
            return
        }
        AsyncTaskRunner.getInstance().run(callback)
    }

    open fun getAdParams(): AdRequestParams? {
        return adParams
    }

    private fun publishExpandableData(expandableData: JSONObject) {
        eventBus!!.publish(EventType.ON_EXPANDABLE_BANNER_DATA_READY, expandableData)
    }

    /**
     * Without an enricher the ad is dispatched right away. With one, applyEnrichedParams copies
     * the enriched creative id and tag into adParams and then calls dispatchAd.
     */
    fun fetchData(webViewRef: WeakReference<WebView>?) {
        val enricher = loadScheduler
        if (enricher == null) {
            dispatchAd(webViewRef)
            return
        }
        enricher.enrich(adParams) { params -> applyEnrichedParams(webViewRef, params) }
    }

    /**
     * Lookup order when adParams has no tag: the adapter's tag, then fallbackTag, then
     * window.getTag() in the page. Without a live WebView or adapter the callback runs with no
     * tag. For example, two calls while the tag is empty: the first starts the JavaScript call,
     * the second waits in tagCallbacks, and both run once onTagReceived gets the result.
     */
    fun fetchTagOrQueue(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask) {
        val params = adParams
        if (params != null && TextUtils.isEmpty(params.getTag())) {
            val adapter = adAdapter
            // With no adapter the tag counts as empty, so the code falls through to fallbackTag.
            val tag: String? = if (adapter != null) {
                adapter.getTag()
            } else {
                ""
            }
            if (!TextUtils.isEmpty(tag)) {
                adParams!!.setTag(tag)
                AsyncTaskRunner.getInstance().run(callback)
                return
            }
            if (!TextUtils.isEmpty(fallbackTag)) {
                adParams!!.setTag(fallbackTag)
                AsyncTaskRunner.getInstance().run(callback)
                return
            }
            if (webViewRef != null && webViewRef.get() != null && adAdapter != null) {
                if (tagRequested.get()) {
                    tagCallbacks.add(callback)
                    return
                }
                tagRequested.set(true)
                UiUtils.runOnMainThread(Runnable { evaluateTag(webViewRef, callback) })
                return
            }
            AsyncTaskRunner.getInstance().run(callback)
            return
        }
        // A tag is already present, or there are no params, so there is nothing to fetch.
        AsyncTaskRunner.getInstance().run(callback)
    }

    open fun setLoader(loader: NativeAdType?) {
        this.loader = loader
    }

    /**
     * Blocked or expandable creatives return at once without running the callback. Otherwise the
     * tag, html and URL from params are copied into adParams. The creative id comes from params
     * when the adapter uses external data and the id has a non-whitespace character; otherwise it
     * is extracted from the WebView. For example, an id of "  " falls back to extraction.
     */
    fun sendWhenReady(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        params: AdRequestParams?,
        callback: AdAsyncTask?
    ) {
        if (!isBlockedCreative() && !isExpandable()) {
            if (webViewRef != null && webViewRef.get() != null) {
                val adapter = adAdapter
                if (adapter != null && adParams != null) {
                    var creativeIdSet = false
                    if (adapter.usesExternalData()) {
                        val creativeId: String = params!!.getCreativeId()
                        // Prefer the provided creative id when it has any non-whitespace character
                        if (creativeId.any { !Character.isWhitespace(it) }) {
                            adParams!!.setCreativeId(params.getCreativeId())
                            creativeIdSet = true
                        }
                    }
                    if (!creativeIdSet) {
                        adParams!!.setCreativeId(adAdapter!!.extractCreativeId(webViewRef.get()))
                    }
                    adParams!!.setTag(params!!.getTag())
                    adParams!!.setHtml(params.getHtml())
                    adParams!!.setUrl(params.getUrl())
                    if (adAdapter!!.usesExternalData() && !TextUtils.isEmpty(adParams!!.getHtml())) {
                        adParams!!.setHtml(adParams!!.getTag())
                    }
                    try {
                        // Samples send adParams itself and need no events. Non-sample sends use a
                        // copy that carries only the first event.
                        if (isSample) {
                            sendToSdk(isImpression, isSample, adParams!!)
                        } else {
                            // With no event to attach, it returns before the callback, so the
                            // impression finish steps do not run.
                            if (adEvents.isEmpty()) {
                                return
                            }
                            val current = adParams!!
                            // The copy keeps the same impression id, so the event stays tied to
                            // this impression while adParams itself is not changed.
                            val eventParams = AdRequestParams(current, current.getImpressionId())
                            eventParams.setAdEvent(adEvents[0])
                            sendToSdk(isImpression, isSample, eventParams)
                        }
                        AsyncTaskRunner.getInstance().run(callback)
                    } catch (e: JSONException) {
                        Logger.logException(e)
                    }
                    // A JSONException from sendToSdk skips the callback; this branch returns
                    // either way.
                    return
                }
            }
            AsyncTaskRunner.getInstance().run(callback)
        }
    }

    /**
     * Must run before the load and event paths. It creates adParams for the given id and network
     * and subscribes to the app-level consumed event, which release removes. With
     * hide-until-verified set, a banner with autoShow is hidden straight away.
     */
    open fun initialize(id: String, adAdapter: AdContent, loader: NativeAdType?, loadScheduler: DataEnricher?) {
        setAdAdapter(adAdapter)
        val params = AdRequestParams(id, adAdapter.getAdNetwork())
        adParams = params
        params.setDisplayFormat(adFormat)
        adParams!!.setAdSdk(adAdapter.getAdSdk())
        this.loader = loader
        this.loadScheduler = loadScheduler
        consumedListener = EventEntry(EventType.APP_ON_USER_CONSUMED) { onUserConsumed(it) }
        val state = SdkState.INSTANCE
        state.getAppEventBus().subscribe(consumedListener)
        if (state.isHideUntilVerified()) {
            startBannerRefresh()
        }
    }

    /**
     * Replaces adParams with a new object built from the current one. Later writes go to the new
     * object, not to the one passed to earlier tasks.
     */
    override fun refreshParams() {
        adParams = AdRequestParams(adParams)
    }

    override fun logNativeEvent(extras: JSONObject?) {
        JsEventLogger.INSTANCE.logNativeEvent(extras, adParams)
    }

    /**
     * Fetches only when html is empty, the WebView is live and an adapter exists; otherwise the
     * callback runs at once. Unlike the tag lookup, the in-flight check comes before the adapter
     * lookup, so callers queue even if the adapter could answer. Adapter html is used before
     * window.getHtml().
     */
    fun fetchHtmlOrQueue(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask) {
        val params = adParams
        if (params != null && TextUtils.isEmpty(params.getHtml()) && webViewRef != null &&
            webViewRef.get() != null && adAdapter != null
        ) {
            if (htmlRequested.get()) {
                htmlCallbacks.add(callback)
                return
            }
            val html = adAdapter!!.getHtml()
            if (!TextUtils.isEmpty(html)) {
                adParams!!.setHtml(html)
                AsyncTaskRunner.getInstance().run(callback)
                return
            }
            htmlRequested.set(true)
            UiUtils.runOnMainThread(Runnable { evaluateHtml(webViewRef, callback) })
            return
        }
        AsyncTaskRunner.getInstance().run(callback)
    }

    /**
     * Reads the page location only when adParams has no URL yet. The callback runs after applyUrl
     * stores it, or at once otherwise.
     */
    fun fetchUrlOrRun(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask) {
        if (webViewRef != null && webViewRef.get() != null && TextUtils.isEmpty(adParams!!.getUrl())) {
            UiUtils.runOnMainThread(Runnable { evaluateUrl(webViewRef, callback) })
            return
        }
        AsyncTaskRunner.getInstance().run(callback)
    }

    /**
     * Main-thread call. The JSON result is parsed in onHtmlReceived, which also releases every
     * waiting html callback.
     */
    private fun evaluateHtml(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask) {
        (webViewRef!!.get()!!).evaluateJavascript(
            "window.getHtml();",
            JsValueCallback(ValueCallback<String> { result -> onHtmlReceived(callback, result) })
        )
    }

    /**
     * Clears the per-impression flags so the next impression can be stopped and clicked again. The
     * tag and html state are left as they are.
     */
    override fun resetFlags() {
        impressionSent.set(false)
        clickSent.set(false)
        stopped.set(false)
    }

    /**
     * True means tasks are held: dynamic update is on and the user has not consumed the ad yet.
     * sendToSdk and dispatchResponse queue packets while it holds.
     */
    open fun isReadyToRender(): Boolean {
        return dynamicUpdateEnabled.get() && !userConsumed.get()
    }

    /**
     * Uses an empty event list and isSample true. The sample branch of sendWhenReady sends
     * adParams without needing an event.
     */
    private fun sampleAdCheck(webViewRef: WeakReference<WebView>?) {
        if (SampleAdDataHandler.getInstance().shouldSendSample(adParams)) {
            loadAdsWithList(webViewRef, ArrayList(), false, true, null)
        }
    }

    /**
     * Builds a JSON object with the "amznp" value from extras and the current impression id, and
     * reports it as ReportType.AMZNP. Any failure, including missing params, is only logged.
     */
    override fun sendAmazonEvent(extras: JSONObject?) {
        try {
            val data = JSONObject()
            data.put("amznp", JsonUtils.getValue(extras, "amznp"))
            data.put("imp_id", adParams!!.getImpressionId())
            EventReporter.report(ReportType.AMZNP, data.toString(), adParams)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Main thread. applyUrl falls back to WebView.url when the script returns nothing.
     */
    private fun evaluateUrl(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask) {
        (webViewRef!!.get()!!).evaluateJavascript(
            "window.location.href",
            JsValueCallback(ValueCallback<String> { result -> applyUrl(callback, webViewRef, result) })
        )
    }

    override fun logAdEvent(extras: JSONObject?) {
        JsEventLogger.INSTANCE.logAdEvent(extras, adParams)
    }

    open fun setAdAdapter(adAdapter: AdContent) {
        this.adAdapter = adAdapter
    }

    override fun setListener(listener: AdLifecycleListener) {
        this.listener = listener
    }

    open fun setMetadata(metadata: AdMetadata?) {
        adParams?.setMetadata(metadata)
    }

    /**
     * Only for banners with autoShow. The view is hidden on the main thread until showBanner
     * restores it.
     */
    open fun startBannerRefresh() {
        if (adFormat != AdFormat.BANNER) return

        val autoShowEnabled = autoShow

        if (autoShowEnabled) {
            UiUtils.runOnMainThread(Runnable { hideView() })
        }
    }

    /**
     * False when there is no adapter or no response info.
     */
    open fun isExpandable(): Boolean {
        return adAdapter?.getResponseInfo()?.isExpandable() ?: false
    }

    /**
     * Any non-empty URL is stored on every call. The load path runs once: external-data adapters
     * take their tag first and go through the enricher, others go straight to dispatchAd. Only
     * internal web views continue into fallback or prefetch handling.
     */
    override fun onWebViewLoaded(webViewRef: WeakReference<WebView>?, url: String?, internalWebView: Boolean) {
        if (!url.isNullOrEmpty()) {
            adParams!!.setUrl(url)
        }
        if (!loadStarted.get()) {
            loadStarted.set(true)
            if (adAdapter!!.usesExternalData()) {
                adParams!!.setTag(adAdapter!!.getTag())
                fetchData(webViewRef)
            } else {
                dispatchAd(webViewRef)
            }
        }

        if (!internalWebView) return

        // The fallback branch fills in html and tag, and starts viewability tracking only after
        // the tag is known.
        if (useFallback) {
            fetchHtmlOrQueue(webViewRef, AdAsyncTask { onFallbackHtmlFetched() })
            fetchTagOrQueue(webViewRef, AdAsyncTask { trackImpression(webViewRef) })
        } else {
            trackViewability(webViewRef)
            if (shouldPrefetch.get()) {
                AsyncTaskRunner.getInstance().run(AdAsyncTask { fetchTagAndHtml(webViewRef) })
            }
        }

    }

    /**
     * The result is parsed as JSON. A tag is used only if it is non-empty and not the text "null";
     * it then marks tagDirty and feeds applyFilterData. The triggering callback joins the queue
     * and all queued callbacks run even if parsing failed, then the queue and the in-flight flag
     * are reset.
     */
    private fun onTagReceived(callback: AdAsyncTask, result: String?) {
        try {
            if (adParams != null && !TextUtil.isEmptyResult(result)) {
                val tagJson = JSONObject(result)
                val tag = tagJson.optString("tag", "")
                if (!TextUtils.isEmpty(tag) && !tag.equals("null", ignoreCase = true)) {
                    adParams!!.setTag(tag)
                    tagDirty.set(true)
                    applyFilterData(tag)
                }
            }
        } catch (e: JSONException) {
            Logger.logException(e)
        }
        tagCallbacks.add(callback)
        for (i in 0 until tagCallbacks.size()) {
            AsyncTaskRunner.getInstance().run(tagCallbacks.get(i))
        }
        tagCallbacks.clear()
        tagRequested.set(false)
    }

    /**
     * Stores the content value as the creative id and marks readyToLoad. The queue is flushed now
     * only if tasks are no longer held; otherwise onUserConsumed flushes it later.
     */
    override fun onHtmlResult(adContent: ContentResult<String>) {
        adParams?.setCreativeId(adContent.getValue())
        readyToLoad.set(true)
        if (isReadyToRender()) return
        flushPendingEvents()
    }

    /**
     * Notifies the listener once per stop cycle. Non-banner formats tell the adapter. Banners with
     * a live WebView load a blank page on the main thread, and that page runs the callback.
     */
    fun stopAd(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask?) {
        if (stopped.get()) {
            AsyncTaskRunner.getInstance().run(callback)
            return
        }
        stopped.set(true)
        listener?.onStop()
        if (adFormat != AdFormat.BANNER) {
            adAdapter?.onStopped()
            AsyncTaskRunner.getInstance().run(callback)
            return
        }
        if (webViewRef != null && webViewRef.get() != null) {
            UiUtils.runOnMainThread(Runnable { loadBlankIfAvailable(webViewRef, callback) })
            return
        }
        AsyncTaskRunner.getInstance().run(callback)
    }

    /**
     * A tag pushed from the page replaces the stored one and rechecks whether a sample is needed.
     */
    override fun onTagUpdated(webViewRef: WeakReference<WebView>?, tag: String) {
        if (adParams != null) {
            adParams!!.setTag(tag)
            trackViewability(webViewRef)
        }
    }

    /**
     * Continuation of fetchData. It overwrites the creative id and tag with the enriched values
     * before dispatching.
     */
    private fun applyEnrichedParams(webViewRef: WeakReference<WebView>?, params: AdRequestParams) {
        adParams!!.setCreativeId(params.getCreativeId())
        adParams!!.setTag(params.getTag())
        dispatchAd(webViewRef)
    }

    /**
     * Blocked or expandable creatives return without running the callback. A missing WebView still
     * runs it. Impressions hide an autoShow banner first; the URL and then the tag are fetched
     * before sending.
     */
    override fun loadAdsWithList(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        callback: AdAsyncTask?
    ) {
        if (!isBlockedCreative() && !isExpandable()) {
            if (webViewRef != null && webViewRef.get() != null) {
                if (isImpression) {
                    startBannerRefresh()
                }
                fetchUrlOrRun(webViewRef, AdAsyncTask {
                    fetchTagThenSend(webViewRef, adEvents, isImpression, isSample, callback)
                })
                return
            }
            AsyncTaskRunner.getInstance().run(callback)
        }
    }

    /**
     * Exceptions are logged rather than passed back to the enricher's caller.
     */
    private fun sendRequestAfterSafely(durationMs: Long, params: AdRequestParams?) {
        try {
            sendRequestAfter(durationMs, params)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Samples skip the html fetch and go to sendWhenReady, enriched when an enricher exists, with
     * the caller's callback as is. Other sends wait for html and then go through executeSend,
     * which adds the stop and banner steps.
     */
    fun sendAdsWithParams(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        params: AdRequestParams?,
        callback: AdAsyncTask?
    ) {
        if (isSample) {
            val enricher = loadScheduler
            if (enricher != null) {
                enricher.enrich(params) { enriched ->
                    onSampleParamsEnriched(webViewRef, adEvents, isImpression, isSample, callback, enriched)
                }
            } else {
                sendWhenReady(webViewRef, adEvents, isImpression, isSample, params, callback)
            }
            return
        }
        fetchHtmlOrQueue(webViewRef, AdAsyncTask {
            executeSend(params, webViewRef, adEvents, isImpression, isSample, callback)
        })
    }

    /**
     * Exceptions are logged rather than passed back to the enricher's caller.
     */
    private fun sendClickThresholdSafely(
        clickThresholdItem: ClickThresholdData.ClickThresholdItem?,
        params: AdRequestParams?
    ) {
        try {
            sendClickThreshold(clickThresholdItem, params)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Unlike onParamsEnriched, no stop or banner step is added, because sample sends are not
     * impressions for this path.
     */
    private fun onSampleParamsEnriched(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        callback: AdAsyncTask?,
        params: AdRequestParams?
    ) {
        sendWhenReady(webViewRef, adEvents, isImpression, isSample, params, callback)
    }

    /**
     * Clears the content of adParams; the object itself stays in place.
     */
    override fun clearPending() {
        adParams!!.clear()
    }

    /**
     * The html just fetched into adParams is copied into the outgoing params, since
     * fetchHtmlOrQueue writes only to adParams. Enriched params then go through onParamsEnriched;
     * without an enricher, sendWhenReady gets a callback that runs the impression finish steps.
     */
    private fun executeSend(
        params: AdRequestParams?,
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        isImpression: Boolean,
        isSample: Boolean,
        callback: AdAsyncTask?
    ) {
        val current = adParams
        if (current != null) {
            params!!.setHtml(current.getHtml())
        }
        val enricher = loadScheduler
        if (enricher != null) {
            enricher.enrich(params) { enriched ->
                onParamsEnriched(webViewRef, adEvents, isImpression, isSample, callback, enriched)
            }
        } else {
            sendWhenReady(
                webViewRef,
                adEvents,
                isImpression,
                isSample,
                params,
                AdAsyncTask { finishImpression(isImpression, webViewRef, callback) })
        }
    }

    /**
     * Reports the extras as a JS test event. A null extras or any other failure is only logged.
     */
    override fun logTestEvent(extras: JSONObject?) {
        try {
            EventReporter.report(ReportType.JS_TEST_EVENT, extras!!.toString(), adParams)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    open fun setMuted(value: Boolean) {
        muted = value
    }

    /**
     * Same steps as finishImpression, used after an enricher has returned.
     */
    private fun finishEnrichedImpression(
        isImpression: Boolean,
        webViewRef: WeakReference<WebView>?,
        callback: AdAsyncTask?
    ) {
        if (isImpression) {
            stopAd(webViewRef, callback)
            showBanner()
        }
    }

    open fun setFallbackTag(fallbackTag: String?) {
        this.fallbackTag = fallbackTag
    }

    /**
     * Records SUCCESS_IMPRESSION for this display format in the shared impression state map. The
     * detailed log is written only with debug logging on, and missing params print as empty
     * strings.
     */
    open fun logMonitoredResponse(adParams: AdRequestParams?) {
        val adFormat = adParams?.getDisplayFormat()
        if (adFormat != null) {
            @Suppress("UNCHECKED_CAST")
            (ImpressionStates.INSTANCE.getStates() as ConcurrentHashMap<Any, Any>)[adFormat] =
                ImpressionState.SUCCESS_IMPRESSION
        }
        if (SdkState.INSTANCE.isDebugLoggingEnabled()) {
            Logger.log("New Ad Response Monitored - " +
                    "\n Impression UUID: ${if (adParams != null) adParams.getImpressionId() else ""}" +
                    "\n AdNetwork: ${if (adParams != null) adParams.getAdNetworkName() else ""}" +
                    "\n AdFormat: ${adFormat ?: ""}" +
                    "\n AdUnitId: ${if (adParams != null) adParams.getAdUnitId() else ""}" +
                    "\n CreativeId: ${if (adParams != null) adParams.getCreativeId() else ""}" +
                    "\n AdView Object HashCode: ${adView?.hashCode() ?: ""}")
        }
    }

    /**
     * Marks the click so onViewAttached no longer stops the ad, then sends the events as an
     * impression that is not a sample.
     */
    override fun loadAds(
        webViewRef: WeakReference<WebView>?,
        adEvents: List<AdEvent>,
        callback: AdAsyncTask
    ) {
        clickSent.set(true)
        loadAdsWithList(webViewRef, adEvents, true, false, callback)
    }

    /**
     * Fills a missing format, re-derives the creative id when tagDirty is set, and attaches
     * response info. The packet's flag is false only for ExtendedAdDisplayController, and its
     * callback stores samples. For example, with tasks not held and readyToLoad false, an
     * impression is sent at once, while a non-impression event waits in pendingEvents for
     * onHtmlResult.
     */
    @Throws(JSONException::class)
    fun sendToSdk(isImpression: Boolean, isSample: Boolean, adParams: AdRequestParams) {
        if (adParams.getAdFormat() == null) {
            adParams.setAdFormat(adFormat)
        }
        if (tagDirty.get()) {
            adParams.setCreativeId(TextUtil.extractCreativeId(adParams.getTag(), SdkConfig.getInstance().getCreativeIdPattern()))
            tagDirty.set(false)
        }
        if (adAdapter != null) {
            adParams.setResponseInfo(adAdapter!!.getResponseInfo())
        }
        val packet = AdEventTask(
            isImpression,
            isSample,
            !(this is ExtendedAdDisplayController),
            adParams,
            ResponseResult::class.java,
            TaskCallback { status, message, result ->
                saveSampleIfNeeded(isSample, adParams, status, message, result as ResponseResult?)
            }
        )
        if (isReadyToRender()) {
            pendingEvents.add(packet)
            return
        }
        if (!readyToLoad.get() && !isImpression) {
            pendingEvents.add(packet)
            return
        }
        TaskDispatcher.getInstance().dispatch(packet)
    }

    /**
     * Queued only while tasks are held. The monitor entry is written only on immediate dispatch,
     * so a response flushed later from the queue skips logMonitoredResponse.
     */
    @Throws(JSONException::class)
    fun dispatchResponse(adParams: AdRequestParams) {
        adAdapter?.let { adParams.setResponseInfo(it.getResponseInfo()) }
        val packet = AdResponseTask(
            adParams,
            ResponseResult::class.java,
            TaskCallback { status, message, result -> onResponseSent(status, message, result as ResponseResult?) }
        )
        if (isReadyToRender()) {
            pendingEvents.add(packet)
            return
        }
        logMonitoredResponse(adParams)
        TaskDispatcher.getInstance().dispatch(packet)
    }

    /**
     * With no params the URL is dropped but the callback still runs, so the tag fetch and send
     * carry on.
     */
    private fun applyUrl(callback: AdAsyncTask, webViewRef: WeakReference<WebView>?, result: String?) {
        if (adParams == null) {
            AsyncTaskRunner.getInstance().run(callback)
            return
        }
        if (!TextUtils.isEmpty(result)) {
            adParams!!.setUrl(result)
        } else {
            adParams!!.setUrl((webViewRef!!.get()!!).url)
        }
        AsyncTaskRunner.getInstance().run(callback)
    }

    /**
     * Writes the tag back into the adapter and publishes its response info as filter data. Nothing
     * is published when either the bus or the response info is missing.
     */
    fun applyFilterData(tag: String?) {
        adAdapter?.let { adapter ->
            adapter.setTag(tag)
            val responseInfo = adapter.getResponseInfo()
            eventBus?.let { bus ->
                if (responseInfo != null) {
                    bus.publish(EventType.ON_AD_FILTER_DATA_EXTRACTED, responseInfo)
                }
            }
        }

    }

    /**
     * The html field of the JSON result is stored unless it is the text "null". As with tags,
     * every queued callback, including this one, runs and the in-flight flag is reset even after a
     * parse failure.
     */
    private fun onHtmlReceived(callback: AdAsyncTask, result: String?) {
        try {
            if (!TextUtil.isEmptyResult(result)) {
                val jsonObject = JSONObject(result)
                val html = jsonObject.optString("html")
                if (adParams != null && !html.equals("null", ignoreCase = true)) {
                    adParams!!.setHtml(html)
                }
            }
        } catch (e: JSONException) {
            Logger.logException(e)
        }
        htmlCallbacks.add(callback)
        for (i in 0 until htmlCallbacks.size()) {
            AsyncTaskRunner.getInstance().run(htmlCallbacks.get(i))
        }
        htmlCallbacks.clear()
        htmlRequested.set(false)
    }

    /**
     * Replaces the ad with an empty page whose script defines AFMA_updateActiveView as a function
     * returning null, then runs the callback. The caller must be on the main thread with a live
     * WebView.
     */
    open fun loadBlankPage(webViewRef: WeakReference<WebView>?, callback: AdAsyncTask?) {
        (webViewRef!!.get()!!).loadDataWithBaseURL(
            "about:blank",
            "<!doctype HTML><html><head><script>function AFMA_updateActiveView() { return null; }</script></head><body></body></html>",
            "text/html",
            "UTF-8",
            null
        )
        AsyncTaskRunner.getInstance().run(callback)
    }

    /**
     * Attaching a view stops the ad unless a click was already sent through loadAds.
     */
    override fun onViewAttached(webViewRef: WeakReference<WebView>?) {
        prepareDisplay()
        if (clickSent.get()) {
            return
        }
        stopAd(webViewRef, null)
    }

    /**
     * With an enricher, the delayed request uses the enriched params; otherwise it uses adParams
     * directly.
     */
    override fun sendDelayed(durationMs: Long) {
        if (loadScheduler != null) {
            loadScheduler!!.enrich(adParams) { params ->
                sendRequestAfterSafely(
                    durationMs,
                    params
                )
            }
        } else {
            sendRequestAfter(durationMs, adParams)
        }
    }

    fun sendRequestAfter(durationMs: Long, adParams: AdRequestParams?) {
        TaskDispatcher.getInstance().dispatch(DurationTask(durationMs, adParams))
    }

    /**
     * With an enricher, the click-threshold report uses the enriched params; otherwise it uses
     * adParams directly.
     */
    override fun onClickThreshold(clickThresholdItem: ClickThresholdData.ClickThresholdItem?) {
        if (loadScheduler != null) {
            loadScheduler!!.enrich(adParams) { params ->
                sendClickThresholdSafely(
                    clickThresholdItem, params
                )
            }
        } else {
            sendClickThreshold(clickThresholdItem, adParams)
        }
    }

    fun sendClickThreshold(
        clickThresholdItem: ClickThresholdData.ClickThresholdItem?,
        adParams: AdRequestParams?
    ) {
        TaskDispatcher.getInstance().dispatch(ClickThresholdTask(clickThresholdItem, adParams))
    }

    /**
     * Ends the hold on tasks. The queue is flushed now only if readyToLoad is already set;
     * otherwise onHtmlResult flushes it.
     */
    open fun onUserConsumed(userConsumedInfo: Any?) {
        userConsumed.set(true)
        if (readyToLoad.get()) {
            flushPendingEvents()
        }
    }

    open fun setBillable(enabled: Boolean) {
        adParams?.setBillable(enabled)
    }

    /**
     * Missing params produce an error report. A result without an error dispatches a
     * ReportByUserTask with the reason's wire value on a copy that keeps the impression id. A
     * result with an error is reported as its string form.
     */
    open fun reportByUser(info: AdReportResultInfo) {
        if (adParams == null) {
            EventReporter.reportError(
                ReportType.RBU,
                "RBU",
                "executeReportByUser null params"
            )
            return
        }
        val reason: ReportByUserReason = info.reason
        if (info.error == null) {
            val wireValue = reason.wireValue
            val current = adParams!!
            val errorParams = AdRequestParams(current, current.getImpressionId())
            TaskDispatcher.getInstance().dispatch(
                ReportByUserTask(
                    errorParams,
                    wireValue, null, !(this is ExtendedAdDisplayController)
                )
            )
            return
        }
        EventReporter.report(ReportType.RBU, info.toString(), adParams)
    }

    /**
     * Held packets are flushed before adParams is nulled, unless tasks are still held, in which
     * case the final clear discards them. All listeners are unsubscribed and the flags reset so
     * the controller keeps no references after release.
     */
    override fun release() {
        if (pendingEvents.size() > 0 && !isReadyToRender()) {
            flushPendingEvents()
        }
        tagDirty.set(false)
        stopped.set(false)
        adView = null
        listener = null
        adAdapter = null
        impressionSent.set(false)
        clickSent.set(false)
        adParams = null
        loadScheduler = null
        loadStarted.set(false)
        SdkState.INSTANCE.getAppEventBus().unsubscribe(consumedListener)
        consumedListener = null
        unregisterHighCpm()
        if (eventBus != null) {
            revenueListener?.let { eventBus!!.unsubscribe(it) }
            revenueListener = null
            eventBus = null
        }
        pendingEvents.clear()
    }

    /**
     * Expandable data needs html first. Without it, the data is published only after
     * fetchHtmlOrQueue has run.
     */
    override fun onExpandableData(webViewRef: WeakReference<WebView>?, expandableData: JSONObject?) {
        if (eventBus != null && expandableData != null) {
            if (TextUtils.isEmpty(adParams!!.getHtml())) {
                fetchHtmlOrQueue(webViewRef, AdAsyncTask { publishExpandableData(expandableData) })
            } else {
                eventBus!!.publish(
                    EventType.ON_EXPANDABLE_BANNER_DATA_READY,
                    expandableData
                )
            }
        }
    }

    /**
     * Null extras produce no report.
     */
    override fun logDebugEvent(extras: JSONObject?) {
        if (extras != null) {
            EventReporter.report(ReportType.TAG_DEBUG, extras.toString(), adParams)
        }
    }

    // No-op by default.
    open fun prepareDisplay() {
    }

    /**
     * Callbacks shared by every instance. All of them are empty except saveSampleIfNeeded.
     */
    companion object {
        @JvmStatic
        fun onResponseSent(status: ResponseStatus?, message: String?, result: ResponseResult?) {
        }

        /**
         * Called when an event packet completes. Only sample sends store or update the saved
         * sample, whatever the status.
         */
        @JvmStatic
        fun saveSampleIfNeeded(
            isSample: Boolean,
            params: AdRequestParams,
            status: ResponseStatus?,
            message: String?,
            result: ResponseResult?
        ) {
            if (isSample) {
                SampleAdDataHandler.getInstance().saveOrUpdateSample(params)
            }
        }

        @JvmStatic
        fun onFallbackHtmlFetched() {
        }

        @JvmStatic
        fun onHtmlFetched() {
        }

        @JvmStatic
        fun onTagFetched() {
        }
    }

}
