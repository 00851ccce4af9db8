/*
 * Keeps one preferences entry per subscription sku, its expiry time, while the reported purchase
 * is a free trial, and removes that entry otherwise.
 */
package com.eldatec.libs.billing.google

import android.content.Context
import com.eldatec.libs.billing.PurchaseInfo

/** Keeps the subscriptions the receipt server reported as free trials, until they expire. */
class FreeTrialHandler(context: Context) {
    private val prefs = context.getSharedPreferences("com.eldatec.libs.billing.freetrial", Context.MODE_PRIVATE)

    fun saveFreeTrial(purchaseInfo: PurchaseInfo) {
        val editor = prefs.edit()
        if (purchaseInfo.isFreeTrial) {
            editor.putLong(purchaseInfo.sku, purchaseInfo.subscriptionExpireTime)
        } else {
            editor.remove(purchaseInfo.sku)
        }
        editor.apply()
    }

    fun isOnFreeTrial(): Boolean {
        val now = System.currentTimeMillis()
        // Expired entries stay stored but no longer count; a value that is not a Long counts as 0.
        return prefs.all.values.any { (it as? Long ?: 0L) > now }
    }
}
