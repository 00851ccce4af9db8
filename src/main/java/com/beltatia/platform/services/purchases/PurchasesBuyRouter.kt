/*
 * Routes a game's buy request either to an enabled external checkout or to the platform store. buy
 * first resolves requestedStore through ExternalStore.fromName. A matching external store is
 * checked against ExternalPurchases, given the PayloadBuilder's metadata and handed over. Without
 * a match the request goes to the platform store, as a subscription or a one-time purchase
 * according to the ProductTypeRegistry. Deep links pass straight to the external purchases.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import com.beltatia.platform.services.purchases.external.ExternalBuyRequest
import com.beltatia.platform.services.purchases.external.ExternalPurchases
import com.beltatia.platform.services.purchases.external.ExternalStore

/**
 * Sends a buy call to the external checkout named by the requested store when that store is
 * enabled, otherwise to the platform [store] (subscriptions by their registered product type).
 * Deep links go to the external purchases.
 */
internal class PurchasesBuyRouter(
    private val store: IStore,
    private val productTypes: ProductTypeRegistry,
    private val externalPurchases: ExternalPurchases,
    private val purchasesListener: PurchasesListener,
    private val payloadBuilder: PayloadBuilder,
    internal val payloadApi: PurchasePayloadApi,
    internal val playerId: () -> String,
) {
    fun buy(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String?,
        requestedStore: String,
        productId: String?,
        customDescription: String?,
    ) {
        // A null result means the name is not an external store, so the request falls through to
        // the platform store below.
        val external = ExternalStore.fromName(requestedStore)
        if (external != null) {
            if (!externalPurchases.isEnabled(external)) {
                // A disabled external store is reported to the listener as a FAILED error, and
                // nothing is forwarded.
                purchasesListener.onPurchaseError(
                    PurchaseErrorResult(sku, StoreErrorType.FAILED, "The store '$requestedStore' is not enabled."),
                )
                return
            }
            // A null payload becomes an empty string, so the external request always carries a
            // metadata value.
            val metadata = payloadBuilder.onPayloadRequested(sku).orEmpty()
            externalPurchases.buy(external, ExternalBuyRequest(sku, productId, customDescription, metadata), activity)
            return
        }
        // Only SKUs registered as SUBSCRIPTION take the subscription path with idToReplace;
        // unregistered SKUs and other types are bought as one-time purchases.
        if (productTypes.typeOf(sku) == ProductTypeRegistry.SUBSCRIPTION) {
            store.requestSubscription(sku, activity, gameLocation, idToReplace)
        } else {
            store.requestPurchase(sku, activity, gameLocation)
        }
    }

    fun onDeepLink(url: String) = externalPurchases.onDeepLink(url)
}
