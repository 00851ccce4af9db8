/*
 * Lists each supported external store with its display name, StoreType and backend checkout and
 * deep-link paths. Lookups match by name, ignoring case, or by type, and return null when no entry
 * matches.
 */
package com.beltatia.platform.services.purchases.external

import com.beltatia.platform.api.purchases.StoreType

internal enum class ExternalStore(
    val storeName: String,
    val storeType: StoreType,
    val checkoutPath: String,
    val deepLinkPath: String,
) {
    STRIPE(
        storeName = "Stripe",
        storeType = StoreType.STRIPE,
        checkoutPath = "/v1/stripe/checkout/create",
        deepLinkPath = "/stripe/purchases/completed",
    ),
    AGHANIM(
        storeName = "Aghanim",
        storeType = StoreType.AGHANIM,
        checkoutPath = "/v1/aghanim/checkout/create",
        deepLinkPath = "/aghanim/purchases/completed",
    );

    companion object {

        fun fromName(name: String?): ExternalStore? {
            // A null name matches no entry, so the lookup returns null.
            return entries.firstOrNull { it.storeName.equals(name, ignoreCase = true) }
        }

        fun fromType(type: StoreType): ExternalStore? {
            return entries.firstOrNull { it.storeType == type }
        }
    }
}
