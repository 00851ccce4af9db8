/*
 * Keeps a set of product SKUs marked as unfinished transactions, stored in SharedPreferences as
 * one JSON array string under a single key. Every read parses the stored string again. save and
 * remove each read the set, change it and write the whole array back with apply, logging and
 * swallowing any exception they hit.
 */
package com.beltatia.platform.services.purchases.google

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.analytics.json.GsonProvider
import org.json.JSONException

internal class UnfinishedTransactionsManager(private val sharedPrefs: SharedPreferences) {

    val unfinishedTransactions: Set<String>
        get() {
            return try {
                // A missing key falls back to an empty JSON array, which gives an empty set.
                val stringifiedSku = sharedPrefs.getString(SHARED_PREFS_UNFINISHED_TRANSACTIONS_KEY, "[]")
                // Only JSONException is caught here. Other parse errors reach the caller, and
                // inside save and remove their own catch logs them.
                GsonProvider.getGsonInstance().fromJson<Set<String>>(stringifiedSku, object : TypeToken<Set<String>>() {}.type)!!
            } catch (e: JSONException) {
                Logger.warn(this, e)
                emptySet()
            }
        }

    fun removeUnfinishedTransaction(sku: String) {
        try {
            // Entries are keyed by SKU, so removing one drops it for every purchase of that
            // product. Removing an absent SKU just rewrites the same set.
            val unfinishedPurchases = unfinishedTransactions.toMutableSet()
            unfinishedPurchases.remove(sku)

            val stringifiedList = GsonProvider.getGsonInstance().toJson(unfinishedPurchases)

            sharedPrefs.edit().putString(SHARED_PREFS_UNFINISHED_TRANSACTIONS_KEY, stringifiedList.toString()).apply()
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    fun saveUnfinishedTransaction(sku: String) {
        try {
            val unfinishedPurchases = unfinishedTransactions.toMutableSet()
            // Because this is a set, saving a SKU that is already present leaves the stored
            // contents unchanged.
            unfinishedPurchases.add(sku)

            val stringifiedList = GsonProvider.getGsonInstance().toJson(unfinishedPurchases)

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPrefs.edit().putString(SHARED_PREFS_UNFINISHED_TRANSACTIONS_KEY, stringifiedList.toString()).apply()
            Logger.log(this, "Unfinished transaction saved for $sku")
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    companion object {
        const val SHARED_PREFS_UNFINISHED_TRANSACTIONS_KEY = "UNFINISHED_TRANSACTIONS"
    }
}
