package com.eldatec.libs.billing.google

import com.beltatia.platform.services.purchases.google.GooglePurchase

/** Receives the owned purchases that a purchase query found. */
interface OnQueryPurchasesListener {
    fun onPurchasesUpdate(resultCode: Int, purchases: List<GooglePurchase>, analyticsParams: Map<String, Map<String, String>>)
}
