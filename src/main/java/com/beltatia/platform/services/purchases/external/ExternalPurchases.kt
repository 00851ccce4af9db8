package com.beltatia.platform.services.purchases.external

import android.app.Activity
import android.net.Uri

import com.eldatec.libs.core.Logger

/** Routes purchases and deep links to the enabled external stores. */
class ExternalPurchases internal constructor(
    private val stores: Map<ExternalStore, ExternalCheckoutStore>,
) {
    /** true if an adapter to `store` is enabled. */
    internal fun isEnabled(store: ExternalStore) = store in stores

    /** Starts the checkout of `request.sku` on `store`. Ignores an adapter disabled. */
    internal fun buy(store: ExternalStore, request: ExternalBuyRequest, activity: Activity) {
        stores[store]?.buy(request, activity)
    }

    /** Reads a possible payment deep link coming from Stripe or Aghanim. */
    fun onDeepLink(url: String) {
        if (url.isEmpty()) return
        val uri = try {
            Uri.parse(url)
        } catch (expected: Exception) {
            Logger.warn(this, "Failed to read the deep link.", expected)
            return
        }
        // Stops at the first store that accepts the link.
        stores.values.any { it.onDeepLink(uri) }
    }

    internal companion object {
        /** No external store enabled. */
        val NONE = ExternalPurchases(emptyMap())
    }
}
