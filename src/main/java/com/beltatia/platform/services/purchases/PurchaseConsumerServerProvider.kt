/*
 * Returns the settings' current Networking on each call, so later changes are picked up.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.networking.Networking

internal class PurchaseConsumerServerProvider(private val settings: PurchasesStoreSettings) :
    () -> Networking {
    override fun invoke(): Networking = settings.networking
}
