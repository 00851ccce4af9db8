/*
 * Runs a quality check on one loaded ad of type T. prepareAd binds the ad through the subclass,
 * parses its data and builds an AdPresenter. execute then extracts URLs from the creative, has the
 * presenter analyze it and calls evaluateResponse, which turns an ad-source check and several rule
 * sources into block and report decisions through applyRules. Reasons go to eventDispatcher and
 * ltvFlow, and each run's result is merged into the shared adResult. loader must be set
 * beforehand, usually by loadWithRetries. clearState nulls adObject afterwards, so a second
 * execute returns an UNKNOWN result.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow
import com.mibefen.sdk.engine.listeners.AHListener
import org.json.JSONException
import org.json.JSONObject

abstract class AbstractAdAdapter<T>(adParams: MediationParams) : AdReference {

    val adFormat = adParams.adFormat
    var adObject: T? = adParams.adObject as? T
    val eventDispatcher = AdAnalysisHandler()
    override var listener: AHListener? = adParams.listener
    /**
     * Nullable because clearState drops it. Every rule parser and evaluateResponse dereference it
     * with !!, so they only work before clearState.
     */
    var blockChecker: AdBlockEngine? = AdBlockEngine()
    /**
     * Running result for this adapter. execute resets it to UNKNOWN, evaluateResponse merges each
     * run's own result into it, and getResult exposes it.
     */
    var adResult: AdResult = AdResult(AdStateResult.UNKNOWN)
    var inAppBidding: InAppBidding? = adParams.inAppBidding
    var requestId: String? = adParams.requestId
    val playerWatcher = EventBus(AppCoroutineScope.scope)
    var ltvFlow: LtvAdFlow? = LtvAdFlow()
    var loader: CachedAdHolder? = null
    var presenter: AdPresenter<T>? = null
    var ad: BannerAdHolder? = null
    var responseParser: AdCreative? = null
    var adCallbacks: AdQualityTimeoutListener? = null
    var viewTracker: DataEnricher? = null

    init {
        // Runs on every construction and records NATIVE as SUCCESS_INIT in the shared
        // interstitialCache of AdUnitRegistry.
        AdUnitRegistry.interstitialCache.put(AdFormat.NATIVE, AdUnitCache.SUCCESS_INIT)
    }

    open fun isLoaderMissing(loader: CachedAdHolder?, adUnitId: String?) = loader == null

    abstract fun bindAd(adObject: T)

    open fun onAdLoaded(adObject: Any?) {
    }

    open fun onResume() {
        presenter?.onResume()
    }

    open fun onDestroy() {
        ad!!.onDestroy()
        presenter?.onAdDestroyed()
    }

    fun releaseLoader() {
        loader?.release()
        loader = null
    }

    /**
     * Order matters: ltvFlow is registered on playerWatcher before the subclass binds the ad.
     * requestParams reads loader, so loader, ad, adObject and responseParser must all be set
     * first. Returns the parsed raw JSON, which may be null.
     */
    open fun prepareAd(): JSONObject? {
        ltvFlow?.create { Unit }
        ltvFlow?.registerParamsForNativeAds(playerWatcher)
        bindAd(adObject!!)

        ad!!.onAdLoaded(adObject)
        ltvFlow?.onAdLoaded(null)

        val rawData = responseParser!!.parseAdData(adObject!!, ad!!.adData)

        presenter = AdPresenter(
            params = requestParams(adObject!!, rawData),
            ad = ad!!,
            adQualityControl = viewTracker,
            adFormat = adFormat,
            adObject = adObject!!,
            eventBus = playerWatcher,
            isAdQualityEnabled = adCallbacks != null,
            isNativeAdScenario = false,
            adQualityExperimentName = RemoteConfig.sdkConfig().getExperimentName()
        ).apply {
            setup(
                requestId,
                ad!!,
                ad!!.webViewData,
                viewTracker
            )
            ad?.adData?.let { setAdContent(it.content) }
        }
        return rawData
    }

    /**
     * Returns the result of this run only; this.adResult keeps the merged result. Any Exception is
     * logged and leaves the UNKNOWN result. For example, execute with a null loader throws inside
     * prepareAd's requestParams and returns UNKNOWN.
     */
    open fun execute(): AdResult {
        adResult = AdResult(AdStateResult.UNKNOWN)
        var adResponse: AdResult = AdResult(AdStateResult.UNKNOWN)

        try {
            val response = prepareAd()

            // Built after prepareAd because it reads the presenter that prepareAd creates.
            val contentExtractor = AdContentUrlExtractor(ad, presenter)

            val excludedUrls: Set<String>? = contentExtractor.getExcludedUrlsFromHtml()
            val urls: Set<String>? = contentExtractor.getExtractedUrls()

            presenter!!.analyze(
                adObject!!,
                response
            )

            adResponse = evaluateResponse(
                response,
                responseParser!!.parseRules(loader!!.getNetworkParams()),
                excludedUrls,
                urls
            )
        } catch (e: Exception) {
            e.logError()
        }
        // The catch swallows every Exception, so cleanup runs after both success and failure.
        clearState()
        return adResponse
    }

    /**
     * presenter, ad and ltvFlow are released but their fields are not nulled. adResult is released
     * but not replaced.
     */
    open fun clearState() {
        presenter?.release()
        ad?.release()
        ltvFlow?.let { ltv ->
            ltv.unregisterParamsForNativeAds(playerWatcher)
            ltv.releaseResources()
        }
        adObject = null
        inAppBidding = null
        blockChecker = null
        listener = null
        adCallbacks?.let {
            adCallbacks?.release()
            adCallbacks = null
        }
        adResult?.releaseResources()
        viewTracker = null
        responseParser = null
        releaseLoader()
        playerWatcher.clearAll()
    }

    /**
     * Null or empty rules give an empty set. A JSONException ends the loop: decisions made so far,
     * in HashSet order, are kept and the rest are dropped. Other exceptions propagate. Whether a
     * decision blocks or reports is settled later by its action in applyRules.
     */
    fun parseBlockRules(rules: Set<String>?): Set<AdDecision> {
        val blockRulesDecisions: MutableSet<AdDecision> = HashSet()
        if (!rules.isNullOrEmpty()) {
            try {
                for (rule in rules) {
                    blockRulesDecisions.add(this.blockChecker!!.createDecision(rule))
                }
            } catch (e: JSONException) {
                e.logError()
            }
        }
        return blockRulesDecisions
    }

    /**
     * Same as parseBlockRules, except that any Exception, not only a JSONException, is logged and
     * ends the loop.
     */
    fun parseReportRules(rules: Set<String>?): Set<AdDecision> {
        val reportRulesDecisions: MutableSet<AdDecision> = HashSet()
        if (!rules.isNullOrEmpty()) {
            try {
                for (rule in rules) {
                    reportRulesDecisions.add(this.blockChecker!!.createDecision(rule))
                }
            } catch (e: Exception) {
                e.logError()
            }
        }
        return reportRulesDecisions
    }

    fun parseJsonRules(
        adObject: T,
        blockReportRulesJson: JSONObject?
    ): Set<AdDecision> {
        val decisions = HashSet<AdDecision>()
        // A null JSON gives no decisions. On a JSONException nothing is added, because addAll
        // never runs.
        val block = blockReportRulesJson ?: return decisions
        try {
            decisions.addAll(
                blockChecker!!.decisionsFromRules(block.extractRules())
            )
        } catch (e: JSONException) {
            e.logError()
        }
        return decisions
    }

    open fun buildParams(adView: Any, extra: MediatorExtraData, mediator: String?): AdNetworkParams {
        val params =
            AdNetworkParams(eventDispatcher, extra, adView, playerWatcher, listener, inAppBidding)
        params.updateMediator(mediator)
        return params
    }

    /**
     * Works in two passes. First the ad source (SDK plus content URL) is checked alone, and a
     * block there returns at once. Otherwise rules from the network params, the response JSON, the
     * excluded URLs and the extracted URLs are pooled: none means VERIFIED, otherwise all are
     * applied together. Every return merges the call's result into this.adResult. A JSONException
     * from decisionsFromRules reaches execute, which logs it.
     */
    @Throws(JSONException::class)
    fun evaluateResponse(
        response: JSONObject?,
        blockReportRules: JSONObject?,
        excludedUrls: Set<String>?,
        includedUrls: Set<String>?
    ): AdResult {
        val adResult = AdResult(AdStateResult.UNKNOWN)
        val blockAdBlockReasons = HashSet<AdBlockReason>()
        val reportAdBlockReasons = HashSet<AdBlockReason>()
        var primaryRules: Pair<String?, String?> = Pair("", "")

        val contentUrl = ad!!.getContentUrl(adObject!!)

        val preliminaryDecision = blockChecker!!.evaluateAdSource(
            ad!!.adSdk,
            contentUrl
        )

        // A matched source decision that only reports falls through. Its reasons stay in
        // reportAdBlockReasons, and primaryRules keeps its app and domain for the no-rules path.
        if (preliminaryDecision.matched) {
            primaryRules =
                applyRules(
                    response,
                    adResult,
                    blockAdBlockReasons,
                    reportAdBlockReasons,
                    preliminaryDecision,
                )
            if (blockAdBlockReasons.isNotEmpty()) {
                notifyBlocked(blockAdBlockReasons)
                reportIncident(blockAdBlockReasons, reportAdBlockReasons, primaryRules)
                this.adResult.merge(adResult)
                return adResult
            }
        }

        val initParams = blockChecker!!.decisionsFromRules(
            blockReportRules
        )
        val jsonRules = parseJsonRules(adObject!!, response)
        val blockRules = parseBlockRules(excludedUrls)
        val reportRules = parseReportRules(includedUrls)

        // Decisions repeated across the four sources collapse here, according to AdDecision
        // equality.
        val totalRules = HashSet<AdDecision>().apply {
            addAll(initParams)
            addAll(jsonRules)
            addAll(blockRules)
            addAll(reportRules)
        }

        // With no rules, the ad is marked VERIFIED with reason NONE and the load event is
        // dispatched. An incident is only reported if the source check produced report reasons.
        if (totalRules.isEmpty()) {
            adResult.changeAdStateIfNeeded(
                AdStateResult.VERIFIED,
                AdBlockReason.NONE
            )
            this.adResult.merge(adResult)
            eventDispatcher.handleAdLoad(
                AdBlockEvent(
                    AdFormat.NATIVE,
                    requestId,
                    adObject,
                    ad?.adSdk,
                    contentUrl,
                    listener
                )
            )
            if (reportAdBlockReasons.isNotEmpty()) {
                reportIncident(
                    blockAdBlockReasons,
                    reportAdBlockReasons,
                    primaryRules
                )
            }
            return adResult
        }

        // Replaces the first pass's app and domain, while the reasons collected in the first pass
        // stay in the sets. Decisions arrive in HashSet iteration order, which decides which app
        // and domain win.
        primaryRules =
            applyRules(
                response,
                adResult,
                blockAdBlockReasons,
                reportAdBlockReasons,
                *totalRules.toTypedArray(),
            )
        // The load event goes out only when nothing blocked; otherwise ltvFlow gets the block
        // reasons. The incident is reported either way.
        if (blockAdBlockReasons.isEmpty()) {
            eventDispatcher.handleAdLoad(
                AdBlockEvent(
                    AdFormat.NATIVE,
                    requestId,
                    adObject,
                    ad?.adSdk,
                    contentUrl,
                    listener
                )
            )
        } else {
            notifyBlocked(blockAdBlockReasons)
        }
        reportIncident(
            blockAdBlockReasons,
            reportAdBlockReasons,
            primaryRules
        )

        // Only this path copies app and domain onto the result; the early return and the no-rules
        // path do not set them.
        adResult?.let {
            it.userDefineApp = primaryRules.first
            it.userDefineDomain = primaryRules.second
        }

        this.adResult.merge(adResult)
        return adResult
    }

    fun notifyBlocked(blockReasons: Set<AdBlockReason>) {
        ltvFlow?.onAdBlocked(blockReasons.toTypedArray())
    }

    fun reportIncident(
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        primaryRules: Pair<String?, String?>
    ) = eventDispatcher.handleIncident(
        adView = adObject!!,
        adFormat = adFormat,
        adNetwork = ad!!.adSdk,
        creativeId = ad!!.getContentUrl(adObject!!),
        unitId = ad!!.adUnitId,
        mibefenListener = listener,
        blockReasons = blockReasons,
        reportReasons = reportReasons,
        userDefineApp = primaryRules.first,
        userDefineDomain = primaryRules.second
    )

    /**
     * Each decision gets the priority for the ad's SDK, then updates the state, then runs its
     * action. BLOCK_AND_SEND adds to blocks and REPORT_AND_SEND adds to reports, and both send the
     * decision to the presenter. App and domain each come from the first sending decision with a
     * non-empty value. For example, a report with app A1 and no domain, followed by a block with
     * A2 and D2, returns (A1, D2). With no sending decision, both are null.
     */
    @Throws(JSONException::class)
    fun applyRules(
        adData: JSONObject?,
        adResult: AdResult,
        blocks: MutableSet<AdBlockReason>,
        reports: MutableSet<AdBlockReason>,
        vararg decisions: AdDecision,
    ): Pair<String?, String?> {
        val priority = AdQualityManager2.getPriority(ad!!.adSdk)
        var app: String? = null
        var domain: String? = null

        decisions.forEach { decision ->
            decision.applyPriority(priority)
            adResult.changeAdStateIfNeeded(decision.adState, decision.blockReason)

            when (decision.getAction(false)) {
                AdAction.BLOCK_AND_SEND -> {
                    blocks.add(decision.blockReason)
                    if (app.isNullOrEmpty()) app = decision.app
                    if (domain.isNullOrEmpty()) domain = decision.domain
                    presenter!!.reportDecision(
                        extra = adObject!!,
                        adData = adData,
                        adDecision = decision,
                        isBlocked = true,
                        isAsync = false
                    )
                }
                AdAction.REPORT_AND_SEND -> {
                    reports.add(decision.blockReason)
                    if (app.isNullOrEmpty()) app = decision.app
                    if (domain.isNullOrEmpty()) domain = decision.domain
                    presenter!!.reportDecision(
                        extra = adObject!!,
                        adData = adData,
                        adDecision = decision,
                        isBlocked = false,
                        isAsync = false
                    )
                }
                else -> Unit
            }
        }
        return Pair(app, domain)
    }

    /**
     * Always tagged NATIVE, with the adapter's own format kept as the original format. The ad unit
     * id fills both unit and placement, and the mediation info needs loader.
     */
    fun requestParams(adObject: T, rawJson: JSONObject?): AdRequestParams {
        val mediatorParams = createRequestParams(adObject, rawJson)
        mediatorParams.updateAdFormat(AdFormat.NATIVE)
        mediatorParams.updateOriginalAdFormat(adFormat)
        mediatorParams.updateAdUnitId(ad!!.adUnitId)
        mediatorParams.updatePlacementId(ad!!.adUnitId)
        mediatorParams.updateMediationInfo(loader!!.getNetworkParams().mediator)
        mediatorParams.updateExperimentGroup(RemoteConfig.sdkConfig().getExperimentGroup())

        return mediatorParams
    }

    // Retries the load with another mediator while the load error allows it.
    open fun loadWithRetries(adNetworkView: Any, extra: MediatorExtraData, mediator: String?) {
        // Builds up to five loaders. Each attempt releases the previous loader and passes the last
        // error into the new params. For example, attempt 1 fails with a retryable error naming M2
        // and attempt 2 on M2 gives no error, so the second loader is kept.
        val maxAttempts = 5
        var error: AdLoadError? = null
        var currentMediator = mediator
        for (attempt in 1..maxAttempts) {
            releaseLoader()
            val params = buildParams(adNetworkView, extra, currentMediator)
            params.updateLoadError(error)
            loader = NetworkFactory.create(params)
            error = LoadErrorChecker.check(loader)
            if (error != null && error.isRetryable) {
                extra.updateMediatorSdk(AdSdk.NONE)
                currentMediator = error.nextMediator
            } else {
                break
            }
        }
    }

    abstract fun createRequestParams(adObject: T, rawJson: JSONObject?): AdRequestParams

    override fun getResult(): AdResult = adResult

    override fun onAdRelease() {
    }

    override fun getAdUnitId(): String? {
        return null
    }

}
