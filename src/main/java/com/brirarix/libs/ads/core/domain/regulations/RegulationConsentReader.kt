/*
 * Read-only GDPR consent and COPPA status; hasUserRegulation checks a regulation by its name.
 */
package com.brirarix.libs.ads.core.domain.regulations

interface RegulationConsentReader {
    val gdprConsent: GDPRConsent
    val coppaStatus: CoppaStatus
    val userCantGiveGDPRConsent: Boolean

    fun hasUserRegulation(regulation: String): Boolean
}
