/*
 * Turns a purchase history's JSON strings into one list of purchase records, newest first.
 * sortedPurchases sends subscriptions and in-app purchases through parseRecords, which decodes
 * each string and maps it with the given parser and an active flag. Any string or object that
 * fails is dropped. Each parser expands an entry into one identical record per unit of quantity,
 * and the merged list is then sorted by purchase time, latest first.
 */
package io.bidmachine.analytics.internal.purchases

import io.bidmachine.analytics.internal.ipc.PurchaseHistory
import io.bidmachine.analytics.internal.ipc.PurchaseRecord.PurchaseType
import java.util.Date
import org.json.JSONObject

object PurchaseMapper2 {
    /**
     * Keys read from each purchase JSON object; productId and purchaseTime are required, while
     * quantity and isAutoRenewing fall back to defaults.
     */
    val purchaseTimeKey by lazy { "purchaseTime" }
    val quantityKey by lazy { "quantity" }
    val autoRenewKey by lazy { "isAutoRenewing" }
    val productIdKey by lazy { "productId" }

    fun sortedPurchases(history: PurchaseHistory): List<PurchaseRecord> {
        val subscriptionRecords = readSubscriptionRecords(history.subscriptions)
        val inAppRecords = readInAppRecords(history.inApps)
        // sortedWith is stable, so records with equal purchase times keep in-app before
        // subscription, and inactive before active within each group.
        return (inAppRecords + subscriptionRecords).sortedWith(PurchaseTimeComparator())
    }

    private fun readInAppRecords(records: PurchaseHistory.Records): List<PurchaseRecord> {
        return parseRecords(records, ::parseInAppPurchases)
    }

    private fun readSubscriptionRecords(records: PurchaseHistory.Records): List<PurchaseRecord> {
        return parseRecords(records, ::parseSubscriptions)
    }


    private fun parseSubscriptions(type: JSONObject, isActive: Boolean): List<PurchaseRecord> {
        val productId = type.getString(productIdKey)
        val purchaseTime = Date(type.getLong(purchaseTimeKey))
        // A missing quantity counts as one unit; zero or a negative value yields no records for
        // this entry.
        val quantity = type.optInt(quantityKey, 1)
        val isAutoRenewable = type.optBoolean(autoRenewKey, false)

        val subscriptionType =
            if (isAutoRenewable) PurchaseType.SUBS_AUTO_RENEWABLE else PurchaseType.SUBS_NON_AUTO_RENEWABLE
        val purchaseRecord = PurchaseRecord(productId, subscriptionType, purchaseTime, isActive)

        // One record per purchased unit.
        val subscription = mutableListOf<PurchaseRecord>()
        for (i in 0 until quantity) {
            subscription.add(purchaseRecord.copy())
        }

        return subscription
    }

    private fun parseInAppPurchases(
        type: JSONObject,
        isActive: Boolean
    ): List<PurchaseRecord> {
        val productId = type.getString(productIdKey)
        val purchaseTime = Date(type.getLong(purchaseTimeKey))
        val quantity = type.optInt(quantityKey, 1)

        val purchaseRecord = PurchaseRecord(
            productId,
            PurchaseType.INAPP_CONSUMABLE,
            purchaseTime,
            isActive
        )

        // One record per purchased unit.
        val inAppRecords = mutableListOf<PurchaseRecord>()
        for (i in 0 until quantity) {
            inAppRecords.add(purchaseRecord.copy())
        }
        return inAppRecords
    }

    private fun parseRecords(
        records: PurchaseHistory.Records,
        mapper: (JSONObject, Boolean) -> List<PurchaseRecord>
    ): List<PurchaseRecord> {
        // A string that isn't valid JSON is skipped here, and an object missing productId or
        // purchaseTime throws in the mapper and is skipped below, so one bad entry never aborts
        // the whole history.
        val activeJsons = records.active.mapNotNull { strData ->
            runCatching { JSONObject(strData) }.getOrNull()
        }
        val activeRecords = activeJsons.mapNotNull { json ->
            runCatching { mapper(json, true) }.getOrNull()
        }

        val inactiveJsons = records.inactive.mapNotNull { strData ->
            runCatching { JSONObject(strData) }.getOrNull()
        }
        val inactiveRecords = inactiveJsons.mapNotNull { json ->
            runCatching { mapper(json, false) }.getOrNull()
        }

        // For example, one inactive entry of quantity 2 plus one active entry of quantity 1 give
        // three records, the two inactive ones first.
        return inactiveRecords.flatten() + activeRecords.flatten()
    }

    // Orders the newest purchases first.
    private class PurchaseTimeComparator : Comparator<PurchaseRecord> {
        override fun compare(o1: PurchaseRecord, o2: PurchaseRecord): Int {
            // The arguments are swapped so that later dates compare as smaller and sort to the
            // front.
            return compareValues(o2.purchaseTime, o1.purchaseTime)
        }
    }
}
