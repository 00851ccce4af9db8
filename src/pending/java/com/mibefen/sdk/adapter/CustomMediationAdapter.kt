/*
 * Declares an adapter interface whose default methods forward ad display, click, close, removal,
 * verification, analysis and initialization calls to the manager from
 * MibeFen.useAsDirectMediation(). While that manager is null, these calls do nothing, and verifyAd
 * returns DO_NOT_WAIT. getAdState and isMibeFenReady query MibeFen directly instead.
 */
package com.mibefen.sdk.adapter

import android.content.Context
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

/**
 * Every default method hands off to the manager from MibeFen.useAsDirectMediation(), so callers
 * only need to implement getAdapterVersion.
 */
interface CustomMediationAdapter {

    /**
     * This is the only member without a default body, so it is the one method an implementer must
     * write.
     */
    fun getAdapterVersion(): String

    fun setAdapterMismatchInfoListener(completion: AdapterMismatchListener) {
        val adapterManager = getAdapterManager()
        // If no manager is available, the listener is not stored anywhere for later use.
        adapterManager?.setAdapterMismatchInfoListener(completion)
    }

    @Deprecated("")
    fun onDisplayAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String? = null,
        networkId: Int,
        mediationUnitId: String? = null,
        adNetworkUnitId: String? = null,
        mediationCid: String? = null,
        adNetworkCid: String? = null,
        extraData: Map<String, Any>? = null,
        mediationCallback: AdQualityListener? = null
    ) {
        val adapterManager = getAdapterManager()
        // Every argument is passed through as given, including nulls; unlike verifyAd, a null
        // mediationUnitId is not replaced.
        adapterManager?.displayingAd(
            adObject,
            adFormat,
            adContent,
            networkId,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            mediationCallback
        )
    }
    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) {
        val adapterManager = getAdapterManager()
        adapterManager?.onAdDisplayed(adObject, adFormat)
    }

    fun onAdClicked(adObject: Any, adFormat: AdFormat) {
        val adapterManager = getAdapterManager()
        adapterManager?.adClicked(adObject, adFormat)
    }

    fun onAdClosed(adObject: Any, adFormat: AdFormat) {
        val adapterManager = getAdapterManager()
        adapterManager?.adClosed(adObject, adFormat)
    }

    @Deprecated("")
    fun verifyAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String? = null,
        networkId: Int,
        mediationUnitId: String? = null,
        adNetworkUnitId: String? = null,
        mediationCid: String? = null,
        adNetworkCid: String? = null,
        extraData: Map<String, Any>? = null,
        mediationCallback: AdQualityListener
    ): VerificationStatus {
        val adapterManager = getAdapterManager()

        // A null mediationUnitId is sent as an empty string, so the manager always receives a
        // non-null unit id.
        return adapterManager?.verifyAd(
            adObject,
            adFormat,
            adContent,
            networkId,
            mediationUnitId ?: "",
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            mediationCallback
        ) ?: VerificationStatus.DO_NOT_WAIT
    }

    fun removeAd(adObject: Any, adFormat: AdFormat) {
        val adapterManager = getAdapterManager()
        // The manager's removeAd takes the format first, so the two arguments are passed in
        // reverse order.
        adapterManager?.removeAd(adFormat, adObject)
    }

    fun analyzeAd(parameters: AdAnalysisParameters, analyzeListener: AHAnalyzeListener){
        val adapterManager = getAdapterManager()
        adapterManager?.analyzeAd(parameters, analyzeListener)
    }

    fun initializeSDK(context: Context, mibeFenConfiguration: AHSdkConfiguration, listener: OnMibeFenInitializationCompleteListener? = null) {
        val adapterManager = getAdapterManager()
        // Initialization also goes through the manager, so while useAsDirectMediation returns
        // null, nothing is initialized and the listener is not passed on.
        adapterManager?.initializeSDK(context, mibeFenConfiguration, listener)
    }

    @Deprecated("")
    fun getAdState(adFormat: AdFormat? = null, instance: Any): AdStateResult {
        // A null format gives UNKNOWN, and so does any format other than INTERSTITIAL or REWARDED.
        if (adFormat != null)
            return when(adFormat) {
                AdFormat.INTERSTITIAL -> {
                    MibeFen.getInterstitialState(instance)
                }
                AdFormat.REWARDED -> {
                    MibeFen.getRewardedState(instance)
                }
                else -> {
                    AdStateResult.UNKNOWN
                }
            }
        return AdStateResult.UNKNOWN
    }

    fun isMibeFenReady(): Boolean {
        // This reads MibeFen's own initialized state, whether or not an adapter manager exists.
        return MibeFen.isInitialized()
    }

    private fun getAdapterManager(): AdQualityAdapterManager? {
        // The manager is looked up on every call without caching, so one that becomes available
        // later is used by the next call.
        return MibeFen.useAsDirectMediation()
    }
}
