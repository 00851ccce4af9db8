package com.eldatec.libs.billing.google

import com.beltatia.platform.services.purchases.google.GooglePurchase

/** A restore's query: its purchases go to the purchase handler, which reports the update to the game. */
internal class DefaultQueryListener(private val googleBilling: GoogleBilling) : OnQueryPurchasesListener {
    override fun onPurchasesUpdate(resultCode: Int, purchases: List<GooglePurchase>, analyticsParams: Map<String, Map<String, String>>) {
        googleBilling.purchaseHandler.handlePurchasesUpdate(resultCode, purchases, true, analyticsParams)
    }
}
