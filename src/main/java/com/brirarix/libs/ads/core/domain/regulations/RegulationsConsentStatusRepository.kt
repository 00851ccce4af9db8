/*
 * Stores a boolean for each Regulation. get is nullable, so a regulation can have no stored value.
 */
package com.brirarix.libs.ads.core.domain.regulations

interface RegulationsConsentStatusRepository {
    val all: Map<Regulation, Boolean>

    fun get(regulation: Regulation): Boolean?

    fun put(regulation: Regulation, consentStatus: Boolean)

    fun putAll(statuses: Map<Regulation, Boolean>)
}
