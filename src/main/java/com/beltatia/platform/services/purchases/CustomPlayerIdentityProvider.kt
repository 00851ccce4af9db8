/*
 * Supplies the Identification held in the purchases settings, reading it again on every call.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.identification.Identification

internal class CustomPlayerIdentityProvider(private val settings: PurchasesStoreSettings) :
    () -> Identification {
    override fun invoke(): Identification = settings.identification
}
