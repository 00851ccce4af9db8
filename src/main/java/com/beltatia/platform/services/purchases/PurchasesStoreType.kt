/*
 * Selects which store backend the purchases service runs on; PurchasesStoreSettings defaults to
 * GOOGLE.
 */
package com.beltatia.platform.services.purchases

/**
 * The stores the purchases service can run on.
 */
enum class PurchasesStoreType {
    GOOGLE, FLEXION
}
