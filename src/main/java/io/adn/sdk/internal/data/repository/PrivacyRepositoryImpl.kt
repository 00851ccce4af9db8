/*
 * Builds a PrivacyInfo according to the SDK's tcfMode and caches the result on the privacy data
 * source. In the first mode, consent comes from the IAB TCF purpose-consent string and the sale
 * opt-out from GPP US sections, both read from CMP shared preferences. The other two modes fix
 * consent to true or false, with doNotSell false.
 */
package io.adn.sdk.internal.data.repository

import com.iab.gpp.encoder.GppModel
import com.iab.gpp.encoder.section.UsCaV1
import com.iab.gpp.encoder.section.UsNatV1
import com.iab.gpp.encoder.section.UspV1
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
import io.adn.sdk.internal.data.parser.GppDoNotSellParserImpl
import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo

internal class PrivacyRepositoryImpl(
    internal val privacyDataSource: PrivacyDataSource,
    private val sdkConfigsDataSource: SdkConfigDataSource,
    private val gppDoNotSellParser: GppDoNotSellParserImpl,
) {

    fun fetchPrivacyInfo(): PrivacyInfo {
        // tcfMode: first mode reads the CMP strings, the other two force the GDPR flag on or off
        return when (sdkConfigsDataSource.sdkParameters.tcfMode.ordinal) {
            0 -> {
                val purposeConsents = privacyDataSource.sharedPreferences.cmpPreferences
                    .getString("IABTCF_PurposeConsents", null)

                val gppString = privacyDataSource.sharedPreferences.cmpPreferences
                    .getString("IABGPP_HDR_GppString", null)

                // Consent holds when no purpose string is stored, or when its character at index 3
                // is '1' or missing. For example, "1110" gives false, while "1111" or "11" gives
                // true.
                val canRespectGdpr = purposeConsents == null ||
                    purposeConsents.getOrNull(3).let { it == null || it == '1' }

                // the GPP sale opt-out is only looked at when no TCF purpose consents are stored
                val isCcpaRestricted = if (purposeConsents == null || purposeConsents.isBlank()) {
                    // A sale opt-out counts if USP v1 optOutSale is 'Y' in either case, or if the
                    // US National or California saleOptOut equals 1. A GPP string that fails to
                    // parse yields false through getOrDefault.
                    if (gppString != null && gppString.isNotBlank()) {
                        runCatching {
                            val model = GppModel(gppString)
                            (model.getSection(UspV1.NAME) as? UspV1)?.optOutSale?.equals('Y', ignoreCase = true) == true ||
                                (model.getSection(UsNatV1.NAME) as? UsNatV1)?.saleOptOut == 1 ||
                                (model.getSection(UsCaV1.NAME) as? UsCaV1)?.saleOptOut == 1
                        }.getOrDefault(false)
                    } else {
                        false
                    }
                } else {
                    false
                }

                PrivacyInfo(
                    tcfPurposeConsents = purposeConsents,
                    gppString = gppString,
                    hasUserConsent = canRespectGdpr,
                    doNotSell = isCcpaRestricted
                )
            }

            // The consent flag is forced on, and the TCF and GPP strings are not passed to
            // PrivacyInfo.
            1 -> PrivacyInfo(
                hasUserConsent = true,
                doNotSell = false
            )

            2 -> PrivacyInfo(
                hasUserConsent = false,
                doNotSell = false
            )

            else -> throw NoWhenBranchMatchedException()
        }.also {
            // The result is cached for each of the three modes. The else branch throws before this
            // step, so it never overwrites the cache.
            privacyDataSource.cached = it
        }
    }
}
