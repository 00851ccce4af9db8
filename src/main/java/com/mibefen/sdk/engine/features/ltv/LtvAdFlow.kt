/*
 * Builds and stores one lifetime-value record for a single ad impression, from its first lifecycle
 * event through its close or block. The record, ltvAd, is created in create() only when the remote
 * config enables LTV. The handlers registered in fillEventsData then fill it in, each under the
 * object's lock, and call performAction. The prepareAction override saves a copy of the record on
 * a one-thread IO dispatcher. Close and block handlers pass an onDone that calls beforeFinish and
 * then finish. Native ads get their params event through registerParamsForNativeAds and
 * unregisterParamsForNativeAds, which take an explicit EventBus.
 */
package com.mibefen.sdk.engine.features.ltv

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import p.haeg.adnetworks.AdActionBase
import p.haeg.adnetworks.AdFilterData
import p.haeg.adnetworks.AdEvent2
import p.haeg.adnetworks.AdRequestParams
import p.haeg.adnetworks.AdSdkCore
import p.haeg.adnetworks.AppCoroutineScope
import p.haeg.adnetworks.ConfigManager
import p.haeg.adnetworks.EventBus
import p.haeg.adnetworks.EventEntry
import p.haeg.adnetworks.EventType2
import p.haeg.adnetworks.FeatureData
import p.haeg.adnetworks.LtvStorage
import p.haeg.adnetworks.SdkSession

class LtvAdFlow(private val adFormat: AdFormat? = null) : AdActionBase() {

    /**
     * Kept so unregisterParamsForNativeAds can unsubscribe the same entry it subscribed.
     */
    private var nativeAdParamsEvent: EventEntry<AdRequestParams?>? = null
    /**
     * Lets at most one storage task run at a time, so saves and filter marks for this flow don't
     * overlap.
     */
    private val ltvDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Stays null until create() succeeds, so every handler leaves the record untouched while LTV
     * is disabled.
     */
    private var ltvAd: LtvAd? = null
    @Synchronized
    fun onAdClicked(ad: Any?) {
        ltvAd?.apply {
            ad_clicks++
            performAction()
        }
    }

    @Synchronized
    fun onAdClosed(ad: Any?) {
        ltvAd?.apply {
            ad_close_ts = System.currentTimeMillis()
        }
        // Runs even when ltvAd is null; onDone calls beforeFinish(false), then finish.
        performAction(onDone = {
            beforeFinish(false)
            finish()
        })
    }

    @Synchronized
    fun onAdDisplayed(ad: Any?) {
        ltvAd?.apply {
            ad_display_ts = System.currentTimeMillis()
        }
        performAction()
    }

    @Synchronized
    fun onFeatureDataPrepared(featureData: FeatureData?) {
        if (featureData != null) {
            ltvAd?.apply {
                ad_loaded_ts = featureData.timestamp
            }
            performAction()
        }
    }

    /**
     * Saves only once onParamsReady has set imp_id; when imp_id is blank nothing launches and
     * dbUpdateCallback is not run. blocked_triggers is copied into a new set so the saved copy
     * does not share the live set. The callback runs when the job completes, whether it saved,
     * failed or was cancelled.
     */
    private fun updateRecordInDB(dbUpdateCallback: (() -> Unit)? = null): LtvAd? = ltvAd?.let {
        if (it.imp_id.isNotBlank()) {
            val clonedImp = it.copy(blocked_triggers = HashSet(it.blocked_triggers))
            AppCoroutineScope.scope.launch(ltvDispatcher) { LtvStorage.instance.save(clonedImp) }
                .invokeOnCompletion { dbUpdateCallback?.invoke() }
        }
        it
    }

    /**
     * Returns null without creating a record when LTV is off.
     */
    override fun create(onDoneCallback: () -> Unit): AdActionBase? =
        if (!AdSdkCore.getRemoteConfig().isLtvEnabled()) {
            null
        } else {
            ltvAd = LtvAd(sdk_launch_id = SdkSession.instance.sessionUuid.toString())
            super.create(onDoneCallback)
        }

    override fun fillEventsData() {
        eventsData.apply {
            // Native ads skip display and feature-data events; onParamsReady takes their display
            // time from the load time.
            if (adFormat != AdFormat.NATIVE) {
                add(EventEntry(AdEvent2.ON_AD_DISPLAYED, ::onAdDisplayed))
                add(EventEntry(AdEvent2.ON_FEATURE_DATA_PREPARED, ::onFeatureDataPrepared))
            }
            add(EventEntry(AdEvent2.ON_AD_LOADED, ::onAdLoaded))
            add(EventEntry(AdEvent2.ON_AD_BLOCKED, ::onAdBlocked))
            add(EventEntry(AdEvent2.ON_AD_CLOSED, ::onAdClosed))
            add(EventEntry(AdEvent2.ON_PARAMS_READY, ::onParamsReady))
            add(EventEntry(AdEvent2.ON_REVENUE_EXTRACTED, ::onRevenueExtracted))
            add(EventEntry(AdEvent2.ON_AD_CLICKED, ::onAdClicked))
        }
    }

    @Synchronized
    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        if (reasons == null) return
        ltvAd?.apply {
            // The set drops duplicate ids. For example, a rewarded ad blocked for force-close gets
            // the REWARDED_TIME_LIMIT id in place of that reason, and any other reasons stay as
            // they are.
            val blocks = reasons.map { it.id }.toMutableSet()
            if (padf != null && padf == AdFormat.REWARDED.id) {
                // Rewarded ads report their own trigger ids instead of the generic block reasons
                mapOf(
                    AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id to EventType2.REWARDED_TIME_LIMIT.id,
                    AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD.id to EventType2.REWARDED_CLICKS_THRESHOLD_BLOCKING.id
                ).forEach { (oldReason, newReason) ->
                    if(blocks.remove(oldReason)) blocks.add(newReason)
                }
            }
            blocked_triggers = blocks
            // A block counts as the close time of the ad.
            ad_close_ts = System.currentTimeMillis()
        }
        performAction(onDone = {
            beforeFinish(true)
            finish()
        })
    }

    @Synchronized
    override fun onAdFilterDataExtracted(data: AdFilterData?) {
        data?.let {
            if (it.isAdvertiserFiltered()) {
                // Marks the record only after imp_id is known.
                ltvAd?.takeIf { it.imp_id.isNotBlank() }
                    ?.apply {
                        AppCoroutineScope.scope.launch(ltvDispatcher) {
                            LtvStorage.instance.markFiltered(
                                this@apply.imp_id
                            )
                        }
                    }
            }
        }
        super.onAdFilterDataExtracted(data)
    }

    @Synchronized
    fun onAdLoaded(ad: Any?) {
        ltvAd?.apply {
            val newTs = System.currentTimeMillis()
            // Keeps the earliest load time, with -1 meaning unset: if ad_loaded_ts is already 5000
            // and newTs is 6000, nothing changes and nothing is saved.
            if (ad_loaded_ts == -1L || ad_loaded_ts >= newTs) {
                ad_loaded_ts = newTs
                performAction()
            }
        }
    }

    @Synchronized
    fun onParamsReady(params: AdRequestParams?) {
        if (params != null) {
            ltvAd?.apply {
                imp_id = params.impressionUuid.toString()
                creative_id = params.creativeId
                padf = params.adFormat.id
                mediation = params.mediationSdk.id.toInt()
                mediation_ver = ConfigManager.getInstance().getAdapterVersion(params.mediationSdk)
                ad_network = params.adNetworkSdk.id.toInt()
                ad_network_ver = ConfigManager.getInstance().getAdapterVersion(params.adNetworkSdk)
                params.revenueJson?.let {
                    // Falls back to 0.0 when the JSON has no usable "revenue" value.
                    revenue = it.optDouble("revenue", 0.0)
                }
            }?.apply {
                // Banners and native ads count as displayed once they are loaded
                if (this.padf == AdFormat.BANNER.id || this.padf == AdFormat.NATIVE.id) {
                    // Copies the load time, which is still -1 if no load was seen yet.
                    ltvAd?.ad_display_ts = ltvAd?.ad_loaded_ts ?: 0L
                }
            }
            performAction()
        }
    }

    @Synchronized
    fun onRevenueExtracted(revenueData: JSONObject?) {
        ltvAd?.let { ltvAd ->
            revenueData?.let {
                ltvAd.revenue = it.optDouble("revenue", 0.0)
                ltvAd.precision = it.optString("precision")
                performAction()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> prepareAction(data: Any?, onResult: ((T) -> Unit)?) {
        // Hands Unit back as T once the save job completes.
        updateRecordInDB { onResult?.invoke(Unit as T) }
    }

    fun registerParamsForNativeAds(eventBus: EventBus) {
        // Skips the subscription while LTV is disabled.
        if (AdSdkCore.getRemoteConfig().isLtvEnabled().not()) return
        EventEntry(AdEvent2.ON_PARAMS_READY, ::onParamsReady)
            .apply {
                nativeAdParamsEvent = this
                eventBus.subscribeData(this)
            }
    }

    override fun releaseResources() {
        // A banner that never saw a close is closed here, which saves the record and finishes
        // through onDone; every other case finishes directly.
        if (ltvAd?.padf?.let { it == AdFormat.BANNER.id } == true && ltvAd?.ad_close_ts == -1L) {
            return onAdClosed(null)
        }
        finish()
    }

    override fun stop() = releaseResources()

    fun unregisterParamsForNativeAds(eventBus: EventBus) {
        if (AdSdkCore.getRemoteConfig().isLtvEnabled().not()) return
        nativeAdParamsEvent?.let {
            eventBus.unsubscribeData(it)
            nativeAdParamsEvent = null
        }
    }

    // No-op hook called right before the flow finishes
    fun beforeFinish(blocked: Boolean) {
    }
}
