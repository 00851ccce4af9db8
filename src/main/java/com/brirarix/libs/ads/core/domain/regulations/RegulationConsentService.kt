/*
 * Makes the reader's three values writable and adds data for analytics and a start entry point.
 */
package com.brirarix.libs.ads.core.domain.regulations

interface RegulationConsentService : RegulationConsentReader {
    override var gdprConsent: GDPRConsent
    override var coppaStatus: CoppaStatus
    override var userCantGiveGDPRConsent: Boolean
    val analyticsData: Map<String, Any>

    fun start()
}
