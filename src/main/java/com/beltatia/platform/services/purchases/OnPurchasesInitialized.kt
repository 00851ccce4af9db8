package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.purchases.PurchaseError

/**
 * Told once whether the purchases service finished its first initialization.
 */
typealias OnPurchasesInitialized = (Outcome<Unit, PurchaseError>) -> Unit
