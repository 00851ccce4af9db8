/*
 * Routes ad load, load-failure and incident events to a lifecycle listener, an event bus and the
 * event's own SDK listener, gated by blocked and disabled flags. The load and failure paths
 * publish a verification-done event, notify the lifecycle listener, and pass an analyzed-info
 * callback to scheduleAnalyze. That method either posts the callback through ClassAvailability or
 * holds it until flush() when deferral is on. Incidents set the blocked flag once any block reason
 * arrives, then go to the lifecycle listener or, if none is set, to the SDK listener after a
 * possible delay. A shared lock guards the pending runnable and the enabled/flushed pair, and
 * initState() restores the starting state.
 */
package p.haeg.adnetworks

import android.text.TextUtils

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.diagnostic.AHAdAnalyzedResult
import com.mibefen.sdk.engine.listeners.AHAnalyze
import com.mibefen.sdk.engine.listeners.AHIncident
import com.mibefen.sdk.engine.listeners.AHListener
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo
import com.mibefen.sdk.engine.listeners.AdIncidentInfo

import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

open class AdAnalysisHandler {
    /**
     * Set once any incident carries a block reason; after that, handleAdLoad and handleAdFailed do
     * nothing until initState() puts in a fresh false flag.
     */
    lateinit var blocked: AtomicBoolean
    /**
     * When true, load and failure events are ignored, and full-screen incidents report that no new
     * ad should load.
     */
    lateinit var disabled: AtomicBoolean
    @JvmField var listener: ActivityLifecycleListener? = null
    @JvmField var callback: EventBus? = null
    /**
     * Declared before the init block so that clearPending(), reached from init, finds lock,
     * enabled and flushed already created; Kotlin runs initializers and init blocks in declaration
     * order.
     */
    @JvmField val lock = Any()
    /**
     * Deferral switch: while true and flushed is false, scheduleAnalyze holds its callback instead
     * of posting it.
     */
    @JvmField val enabled = AtomicBoolean(false)
    /**
     * Once flush() sets this, later callbacks post at once even if enabled stays true; only
     * clearPending() clears it.
     */
    @JvmField val flushed = AtomicBoolean(false)
    /**
     * Holds at most one deferred callback; a second scheduleAnalyze before flush() replaces the
     * first.
     */
    @JvmField var pendingRunnable: Runnable? = null

    init {
        initState()
    }

    fun initState() {
        blocked = AtomicBoolean(false)
        disabled = AtomicBoolean(false)
        clearPending()
    }

    open fun reset() = initState()

    /**
     * Calls initState() directly rather than reset(), so a subclass override of reset() does not
     * run here; the listener is released before being dropped.
     */
    open fun release() {
        initState()
        listener?.release()
        listener = null
    }

    open fun setListener(listener: ActivityLifecycleListener?) {
        this.listener = listener
    }

    open fun hasListener(): Boolean = listener != null

    open fun getListener(): ActivityLifecycleListener? = listener

    open fun setCallback(callback: EventBus?) {
        this.callback = callback
    }

    open fun disable() {
        disabled.set(true)
    }

    /**
     * Turning deferral on does not clear flushed, so after a flush it has no effect until
     * clearPending() runs.
     */
    open fun setEnabled(enabled: Boolean) {
        this.enabled.set(enabled)
    }

    /**
     * Returns at once when deferral is off, leaving flushed false. The pending runnable is taken
     * and cleared under the lock but posted after the lock is released.
     */
    open fun flush() {
        if (!enabled.get()) return
        val runnable: Runnable? = synchronized(lock) {
            flushed.set(true)
            pendingRunnable.also { pendingRunnable = null }
        }
        runnable?.let { ClassAvailability.post(it) }
    }

    /**
     * Also switches deferral off, so initState(), reset() and release() leave callbacks posting
     * immediately.
     */
    fun clearPending() = synchronized(lock) {
        pendingRunnable = null
        enabled.set(false)
        flushed.set(false)
    }

    // While deferral is enabled and not yet flushed, the callback is held until flush().
    fun scheduleAnalyze(analyze: AHAnalyze, info: AdAnalyzedInfo) {
        val runnable = Runnable { notifyAnalyzed(analyze, info) }
        // The check and the store share the lock with flush(), so a callback cannot be parked
        // after flush() has already emptied the pending slot.
        val canEnqueue = synchronized(lock) {
            if (enabled.get() && !flushed.get()) {
                pendingRunnable = runnable
                true
            } else false
        }
        if (!canEnqueue) ClassAvailability.post(runnable)
    }

    private fun notifyAnalyzed(analyze: AHAnalyze, info: AdAnalyzedInfo) {
        analyze.onAdAnalyzed(info)
        onAnalyzed(info)
    }

    fun reportVerificationDone(ev: AdBlockEvent) {
        // Publishes nothing when no bus is set, the remote config turns verification events off,
        // or the event has no SDK or format; the vitals carry the current time in milliseconds.
        if (callback == null || !AdSdkCore.getRemoteConfig().isAdVerificationEventEnabled()) return
        val adSdk = ev.getAdSdk() ?: return
        val adFormat = ev.getAdFormat() ?: return
        val vitals = AdNetworkVitals(adSdk, adFormat, System.currentTimeMillis())
        callback?.publish(AdEvent2.ON_AD_VERIFICATION_DONE, vitals)
    }

    open fun handleAdLoad(ev: AdBlockEvent) {
        // Order of work: verification event, then the lifecycle listener, then the event's
        // listener, which is called back through scheduleAnalyze only if it implements AHAnalyze.
        if (disabled.get() || blocked.get()) return
        val adView: Any? = ev.getAdView()
        val adFormat = ev.getAdFormat()
        val adNetwork = ev.getAdSdk()
        val unitId = ev.getUnitId()
        val creativeId: String? = ev.getCreativeId()
        val mibefenListener = ev.getListener()
        reportVerificationDone(ev)
        listener?.onAdAnalyzed(adView, adFormat, adNetwork, unitId)
        mibefenListener?.let {
            val info = AdAnalyzedInfo(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD).apply {
                setView(adView)
                setAdFormat(adFormat)
                setUnitId(unitId)
                setAdNetwork(adNetwork)
                setCreativeId(creativeId)
            }
            (it as? AHAnalyze)?.let { analyze -> scheduleAnalyze(analyze, info) }
        }
    }

    open fun handleAdFailed(ev: AdBlockEvent) {
        if (disabled.get() || blocked.get()) return
        // Verification is reported before the reason is read, so an event with no not-verify
        // reason still publishes it but reaches neither listener.
        reportVerificationDone(ev)
        val adView: Any? = ev.getAdView()
        val adFormat = ev.getAdFormat()
        val adNetwork = ev.getAdSdk()
        val unitId = ev.getUnitId()
        val creativeId: String? = ev.getCreativeId()
        val notVerifyReason = ev.getNotVerifyReason() ?: return
        val mibefenListener = ev.getListener()
        listener?.onAdNotAnalyzed(adView, adFormat, notVerifyReason, adNetwork, unitId)
        mibefenListener?.let {
            val info =
                AdAnalyzedInfo(toAnalyzedResult(notVerifyReason)).apply {
                    setView(adView)
                    setAdFormat(adFormat)
                    setUnitId(unitId)
                    setAdNetwork(adNetwork)
                    setCreativeId(creativeId)
                }
            (it as? AHAnalyze)?.let { analyze -> scheduleAnalyze(analyze, info) }
        }
    }

    open fun handleIncident(
        adView: Any?,
        adFormat: AdFormat,
        adNetwork: AdSdk,
        creativeId: String?,
        unitId: String,
        mibefenListener: AHListener?,
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        userDefineApp: String?,
        userDefineDomain: String?,
    ) {
        // Returns when both sets are empty; unlike the load paths, disabled and blocked do not
        // stop entry here.
        if (blockReasons.isEmpty() && reportReasons.isEmpty()) return
        // Read before blocked may be set below, so the first blocking incident still counts as
        // new.
        val alreadyBlocked = blocked.get()
        val shouldLoad = run {
            // True for any non-full-screen format, and for full-screen ones only when not
            // disabled; for example, a full-screen ad with disabled true gives false.
            val shouldL =
                !adFormat.isFullScreenFormat || !disabled.get()
            if (!blockReasons.isEmpty())
                blocked.set(true)
            shouldL
        }
        // A lifecycle listener takes priority: when one is set, the event's own listener is not
        // called for this incident.
        listener?.let {
            if (!alreadyBlocked) {
                it.onAdIncident(
                    adView,
                    adFormat,
                    adNetwork,
                    creativeId,
                    unitId,
                    blockReasons,
                    reportReasons,
                    userDefineApp,
                    userDefineDomain,
                    shouldLoad,
                    disabled.get()
                )
            } else {
                ErrorLogger.logWarning("Was already blocked, skipping another customMediationListenerWrapper.onAdIncident call!")
            }
            return
        }
        if (mibefenListener == null) return
        val incidentInfo =
            AdIncidentInfo(
                blockReasons.toTypedArray(),
                reportReasons.toTypedArray(),
                shouldLoad,
                userDefineApp,
                userDefineDomain
            ).also { info ->
                    info.setView(adView)
                    info.setAdFormat(adFormat)
                    info.setUnitId(unitId)
                    info.setAdNetwork(adNetwork)
                    info.setCreativeId(creativeId)
                }
        // Logged before the runnable runs, so the logged ShouldLoadNewAd is the shouldLoad value
        // given to the constructor.
        logIncident(incidentInfo)
        ClassAvailability.post(
            Runnable {
                // The same incidentInfo serves both callbacks, and its flag is rewritten between
                // them; the onAdBlocked value reads disabled when the runnable runs, not when the
                // incident arrived.
                if (blockReasons.isNotEmpty() && !alreadyBlocked) {
                    incidentInfo.setShouldLoadNewAd(
                        adFormat.isFullScreenFormat && !disabled.get()
                    )
                    mibefenListener.onAdBlocked(incidentInfo)
                    onIncident(incidentInfo)
                }
                if (mibefenListener is AHIncident) {
                    // Example: a banner with block reasons while not disabled gives shouldLoad
                    // true and a delay of 0; onAdBlocked sees false because the format is not
                    // full-screen, while onAdIncident sees true.
                    incidentInfo.setShouldLoadNewAd(
                        blockReasons.isNotEmpty() && shouldLoad
                    )
                    mibefenListener.onAdIncident(incidentInfo)
                }
            },
            blockDelay(shouldLoad, adFormat)
        )
    }

    open fun logIncident(incidentInfo: AdIncidentInfo) {
        // Builds the text only when debug is on; a null network, format or view prints as empty,
        // and the user-define lines appear only when non-empty.
        if (AdQualityManager2.isDebugEnabled) {
            val incidentSummary =
                "MibeFen Incident Detected - \n AdNetwork: ${incidentInfo.getAdNetwork() ?: ""}" +
                        "\n AdFormat: ${incidentInfo.getAdFormat()?.name ?: ""}" +
                        "\n AdUnitId: ${incidentInfo.getUnitId()}" +
                        "\n CreativeId: ${incidentInfo.getCreativeId()}" +
                        "\n Blocking Reasons: ${Arrays.toString(incidentInfo.getBlockReasons())}" +
                        "\n Reporting Reasons: ${Arrays.toString(incidentInfo.getReportReasons())}" +
                        "\n ShouldLoadNewAd: ${incidentInfo.getShouldLoadNewAd()}" +
                        (if (!TextUtils.isEmpty(incidentInfo.getUserDefineApp())
                        ) "\n User Define App: ${incidentInfo.getUserDefineApp()}" else "") +
                        (if (!TextUtils.isEmpty(incidentInfo.getUserDefineDomain())
                        ) "\n User Define Domain: ${incidentInfo.getUserDefineDomain()}" else "") +
                        "\n AdView Object HashCode: ${incidentInfo.getView()?.hashCode() ?: ""}"
            ErrorLogger.log(incidentSummary)
        }
    }

    // Full-screen ads that may load a new ad get their block callbacks delayed.
    fun blockDelay(shouldLoad: Boolean, adFormat: AdFormat): Long =
        if (!shouldLoad || !adFormat.isFullScreenFormat) 0L else 800L

    /**
     * TIMEOUT and AD_VALIDATED_ON_DISPLAY both map to WILL_ANALYZE_ON_DISPLAY; any reason not
     * listed falls to the unsupported-network-or-version result.
     */
    fun toAnalyzedResult(reason: DirectMediationAdNotVerifyReason): AHAdAnalyzedResult =
        when (reason) {
            DirectMediationAdNotVerifyReason.TIMEOUT -> AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY
            DirectMediationAdNotVerifyReason.NOT_ANALYZED_HOUSE_CAMPAIGN ->
                AHAdAnalyzedResult.NOT_ANALYZED_HOUSE_CAMPAIGN
            DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED ->
                AHAdAnalyzedResult.NOT_ANALYZED_SDK_NOT_INITIALIZED
            DirectMediationAdNotVerifyReason.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS ->
                AHAdAnalyzedResult.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS
            DirectMediationAdNotVerifyReason.NOT_ANALYZED_POLICY_UNAVAILABLE ->
                AHAdAnalyzedResult.NOT_ANALYZED_POLICY_UNAVAILABLE
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY ->
                AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY
            else -> AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH
        }

    /**
     * Does nothing; notifyAnalyzed calls it after the listener's own onAdAnalyzed.
     */
    fun onAnalyzed(adAnalyzedInfo: AdAnalyzedInfo) = Unit

    /**
     * Does nothing; handleIncident calls it only after onAdBlocked, not after onAdIncident.
     */
    fun onIncident(adIncidentInfo: AdIncidentInfo) = Unit
}
