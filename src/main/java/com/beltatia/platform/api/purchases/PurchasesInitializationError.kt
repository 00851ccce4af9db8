package com.beltatia.platform.api.purchases

/**
 * Marker for errors raised while initializing the Purchases service.
 */
sealed interface PurchasesInitializationError : PurchaseError
