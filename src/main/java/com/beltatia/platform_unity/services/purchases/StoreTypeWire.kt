/*
 * Maps each StoreType to its fixed wire string; because the when is exhaustive, a new enum value
 * will not compile until it is mapped here.
 */
package com.beltatia.platform_unity.services.purchases

import com.beltatia.platform.api.purchases.StoreType

/**
 * Wire constants for [StoreType].
 */
internal object StoreTypeWire {
    const val NATIVE = "Native"
    const val STRIPE = "Stripe"
    const val AGHANIM = "Aghanim"
    const val FLEXION = "Flexion"

    fun encode(storeType: StoreType): String = when (storeType) {
        StoreType.NATIVE -> NATIVE
        StoreType.STRIPE -> STRIPE
        StoreType.AGHANIM -> AGHANIM
        StoreType.FLEXION -> FLEXION
    }
}
