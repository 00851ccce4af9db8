/*
 * Collects restore-flow details as strings and flattens them into a string map for analytics
 * events. Each instance generates its own flow id unless one is supplied. setData fills the
 * remaining fields in one call and toMap reads them back, so calling toMap before setData yields
 * only the flow id.
 */
package com.beltatia.platform.services.purchases.analytics

import com.beltatia.platform.api.purchases.ReceiptType
import java.util.UUID.randomUUID

internal class RestoreFlowAnalyticsData(
    private val purchasesFlowId: String = randomUUID().toString(),
    private val purchaseLocation: String = "",
) {
    private var sku: String? = null
    private var localCurrency: String? = null
    private var transactionId: String? = null
    private var transactionDate: String? = null
    private var receiptType: String? = null
    private var eventsFlowRetryCount: String? = null
    private var isAlreadyOwned: String? = null

    /**
     * Overwrites all seven fields at once, so a later call replaces earlier values; for example, a
     * retry count of 2 and isAlreadyOwned true are stored as "2" and "true".
     */
    fun setData(
        sku: String,
        localCurrency: String,
        transactionId: String,
        transactionDate: Long,
        receiptType: ReceiptType,
        eventsFlowRetryCount: Int,
        isAlreadyOwned: Boolean,
    ) {
        this.sku = sku
        this.localCurrency = localCurrency
        this.transactionId = transactionId
        this.transactionDate = transactionDate.toString()
        this.eventsFlowRetryCount = eventsFlowRetryCount.toString()
        this.receiptType = receiptType.toString()
        this.isAlreadyOwned = isAlreadyOwned.toString()
    }

    fun toMap(): Map<String, String> {
        val map =
            if (sku == null) { // no data set yet: only the flow id is reported
                mapOf("purchasesFlowId" to purchasesFlowId)
            } else {
                // The non-null assertions rely on setData assigning every field together with sku;
                // purchaseLocation appears only in this branch and is empty by default.
                mapOf(
                    "purchasesFlowId" to purchasesFlowId,
                    "sku" to sku!!,
                    "localCurrency" to localCurrency!!,
                    "transactionId" to transactionId!!,
                    "transactionDate" to transactionDate!!,
                    "receiptType" to receiptType!!,
                    "eventsFlowRetryCount" to eventsFlowRetryCount!!,
                    "isAlreadyOwned" to isAlreadyOwned!!,
                    "purchaseLocation" to purchaseLocation,
                )
            }

        return map
    }
}
