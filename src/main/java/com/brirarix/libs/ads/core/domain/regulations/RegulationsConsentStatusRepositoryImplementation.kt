/*
 * Keeps one consent flag per regulation in an in-memory map; get returns null for any regulation
 * never stored.
 */
package com.brirarix.libs.ads.core.domain.regulations

internal class RegulationsConsentStatusRepositoryImplementation : RegulationsConsentStatusRepository {
    private val regulationStatuses = mutableMapOf<Regulation, Boolean>()

    override fun get(regulation: Regulation): Boolean? {
        return regulationStatuses[regulation]
    }

    override val all: Map<Regulation, Boolean>
        get() = regulationStatuses
    
    override fun put(regulation: Regulation, consentStatus: Boolean) {
        regulationStatuses[regulation] = consentStatus
    }
    
    override fun putAll(statuses: Map<Regulation, Boolean>) {
        // Overwrites keys already present and leaves all other stored regulations untouched.
        statuses.forEach {
            regulationStatuses[it.key] = it.value
        }
    }
}
