/*
 * Checks an ad request against a list of policies and returns a single verdict. shouldShowAd
 * consults only the policies that implement ShowAdPolicy, and adsEnabled only those that implement
 * AdsEnablePolicy, so one list can mix both kinds and a policy can take part in either check or
 * both. Each check logs its verdict at debug level and then returns it. With no policy of the
 * matching kind, or with no rejection, the verdict is a new ShowAdPolicySuccess.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.eldatec.libs.ads.core.domain.policies.AdsEnablePolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

class PolicyComplianceService(
    private val adPolicies: List<AdPolicy>
) {
    private val log: WildlifeLogging = WildlifeLogging(
        objectThatIsLogging = this,
        loggingPackage = LoggingPackage.POLICIES
    )

    // The first rejecting policy decides; without a rejection the ad may be shown.
    fun shouldShowAd(
        adType: AdType,
        adsConfig: AdsConfig,
        isFallbackWaterfall: Boolean,
        isRTBProvider: Boolean): ShowAdPolicyResult {

        // List.map is eager, so every ShowAdPolicy is called in list order before the first reject
        // is picked. A later policy therefore runs even when an earlier one has already rejected.
        val result = adPolicies
            .filterIsInstance<ShowAdPolicy>()
            .map { adPolicy -> adPolicy.shouldShowAd(adType, adsConfig, isFallbackWaterfall, isRTBProvider) }
            .firstOrNull { result -> result is ShowAdPolicyReject }

        // The null-to-success substitution is repeated here so the log shows the same verdict the
        // caller receives.
        log.debug(
            message = "shouldShowAd policy result",
            payload = mapOf(
                "type" to LogType.POLICY,
                "adType" to adType,
                "isFallback" to isFallbackWaterfall,
                "isRtb" to isRTBProvider,
                "result" to (result ?: ShowAdPolicySuccess()),
            )
        )

        return result ?: ShowAdPolicySuccess()
    }

    /**
     * Uses the same first-reject-wins rule as shouldShowAd but asks only AdsEnablePolicy members,
     * with no fallback or RTB flags.
     */
    fun adsEnabled(adType: AdType, adsConfig: AdsConfig): ShowAdPolicyResult {

        // For example, with policies [A success, B reject, C reject], B's result is returned, and
        // C is still evaluated.
        val result = adPolicies
            .filterIsInstance<AdsEnablePolicy>()
            .map { adPolicy -> adPolicy.adsEnabled(adType, adsConfig) }
            .firstOrNull { result -> result is ShowAdPolicyReject }

        log.debug(
            message = "adsEnabled policy result",
            payload = mapOf(
                "type" to LogType.POLICY,
                "adType" to adType,
                "result" to (result ?: ShowAdPolicySuccess())
            )
        )

        return result ?: ShowAdPolicySuccess()
    }
}
