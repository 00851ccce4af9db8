package com.beltatia.platform.services.identification

import com.beltatia.platform.utilities.idprovider.IdProvider

/**
 * Device-id source: the platform's deterministic device ID, with a fallback provider
 * when none is available.
 */
interface DeviceIdProvider : IdProvider {
    fun platformDeviceId(): String
    val fallbackIdProvider: IdProvider

    /**
     * The platform device ID when it is not blank; the fallback provider's ID otherwise.
     */
    override fun generateId(): String {
        val platformId = platformDeviceId()
        // Blank covers both empty and whitespace-only IDs. Either one falls through to the
        // fallback provider.
        if (platformId.isNotBlank()) return platformId
        IdentificationLog.d("No deterministic device ID available from the platform; falling back to a random UUID.")
        // The fallback is asked again on every call where the platform ID is blank.
        return fallbackIdProvider.generateId()
    }
}
