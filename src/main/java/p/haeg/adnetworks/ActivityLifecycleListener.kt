package p.haeg.adnetworks

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * A custom mediation's listener on an ad's analysis: told when the ad is analysed, when it could
 * not be and why, and of its incident; it takes the place of the publisher's listener where one is
 * set. Written from its callers.
 */
interface ActivityLifecycleListener {
    fun onAdAnalyzed(adView: Any?, adFormat: AdFormat?, adNetwork: AdSdk?, unitId: String?)

    fun onAdNotAnalyzed(
        adView: Any?,
        adFormat: AdFormat?,
        reason: DirectMediationAdNotVerifyReason,
        adNetwork: AdSdk?,
        unitId: String?,
    )

    fun onAdIncident(
        adView: Any?,
        adFormat: AdFormat,
        adNetwork: AdSdk,
        creativeId: String?,
        unitId: String,
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        userDefineApp: String?,
        userDefineDomain: String?,
        shouldLoadNewAd: Boolean,
        disabled: Boolean,
    )

    fun release()
}
