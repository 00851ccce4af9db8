/*
 * Checks ad requests against the stored policies. Each method takes only the policies of one kind
 * from the repository, asks each one for a verdict, logs the outcome and returns it. A rejection
 * from any policy wins. When none rejects, including when no policy of that kind exists, the
 * result is a new ShowAdPolicySuccess.
 */
package com.brirarix.libs.ads.core.domain.policies

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess

class PolicyComplianceService(
    private val adPoliciesRepository: AdPoliciesRepository
) {

    private val log = Logger(PolicyComplianceService::class, LoggingPackage.POLICIES)

    fun adsEnabled(adType: AdType): ShowAdPolicyResult {
        val policies = adPoliciesRepository.policies()
            .filterIsInstance<AdsEnablePolicy>()

        // map is eager, so every policy is evaluated even after an earlier one rejects. The first
        // reject in repository order is the one returned.
        val result = policies
            .map { it.adsEnabled(adType) }
            .firstOrNull { it is ShowAdPolicyReject }
            ?: ShowAdPolicySuccess()

        log.debug("adsEnabled policy result", mapOf(
            "type" to LogType.POLICY,
            "adType" to adType,
            "result" to result
        ))

        return result
    }

    fun shouldShowAd(adType: AdType, isRTBProvider: Boolean): ShowAdPolicyResult {
        val policies = adPoliciesRepository.policies()
            .filterIsInstance<ShowAdPolicy>()

        // Same rule as adsEnabled, with the provider's RTB flag passed to each policy.
        val result = policies
            .map { it.shouldShowAd(adType, isRTBProvider) }
            .firstOrNull { it is ShowAdPolicyReject }
            ?: ShowAdPolicySuccess()

        log.debug("shouldShowAd policy result", mapOf(
            "type" to LogType.POLICY,
            "adType" to adType,
            "result" to result
        ))

        return result
    }

}
