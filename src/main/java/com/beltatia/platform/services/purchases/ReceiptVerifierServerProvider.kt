/*
 * Reads the Networking from the purchases settings on each call instead of keeping a copy.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.networking.Networking

internal class ReceiptVerifierServerProvider(private val settings: PurchasesStoreSettings) :
    () -> Networking {
    override fun invoke(): Networking = settings.networking
}
