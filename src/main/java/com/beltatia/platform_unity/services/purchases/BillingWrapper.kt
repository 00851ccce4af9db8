/*
 * Exposes static entry points, callable from Java and Unity, over one shared BillingManager held
 * in instance. init must run first. It stores the custom payload, then either builds a
 * Google-backed manager from the product, consumable and service lists or, if one already exists,
 * updates it with the new lists. Every other method calls through instance with a safe call, so
 * before init each one does nothing and getProductsList returns an empty string.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingManager
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider

import kotlin.jvm.JvmStatic

object BillingWrapper {
    internal var instance: BillingManager? = null

    @JvmStatic
    fun init(activity: Activity, products: Array<String>, consumables: Array<String>, enabledServices: Array<String>, customPayload: MutableMap<String, String>, debug: Boolean, deviceId: String) {
        val productsList: List<String> = listOf(*products)
        val consumablesList: List<String> = listOf(*consumables)
        val enabledServicesList: List<String> = listOf(*enabledServices)

        // Runs before building or updating, and on re-init too, so the new map is used at the next
        // payload request.
        setCustomPayload(customPayload)

        // On re-init, activity, debug and deviceId are ignored; only the three lists reach the
        // existing manager.
        if (instance != null) {
            Logger.warn(
                BillingWrapper::class.java,
                "Already initialized, instance will be updated"
            )
            instance?.let {
                it.updateInstance(productsList, consumablesList, enabledServicesList)
            }
        } else {
            Logger.log(activity, "Initializing Google Billing")
            instance = BillingBuilderFactory.createBuilder(activity, debug, deviceId).withGoogle().withProducts(productsList).withConsumables(consumablesList).withEnabledServices(enabledServicesList).build()
        }
    }

    @JvmStatic
    fun setCustomPayload(customPayload: MutableMap<String, String>) {
        BillingBuilderFactory.customPayload = customPayload
    }

    @JvmStatic
    fun setCustomPlayerId(customPlayerId: String?) {
        instance?.let {
            // The anonymous provider captures the given id, so each call replaces the earlier
            // provider and a null id is handed back as null; before init nothing is stored.
            it.setCustomPlayerIdProvider(object : CustomPlayerIdProvider() {
                override fun onCustomPlayerIdRequested(): String? {
                    return customPlayerId
                }
            })
        }
    }

    @JvmStatic
    fun requestProducts() {
        instance?.requestProducts()
    }

    @JvmStatic
    fun getProductsList(): String {
        val builderResult = StringBuilder()
        // Joins each product's toBuilderString with "|" and no trailing separator, e.g. products A
        // and B give "A|B", and no products give "".
        instance?.getProductsList()?.let { productsList ->
            val iterator = productsList.iterator()
            while (iterator.hasNext()) {
                builderResult.append(iterator.next().toBuilderString())
                if (iterator.hasNext()) {
                    builderResult.append("|")
                }
            }
        }

        return builderResult.toString()
    }

    @JvmStatic
    fun buyProduct(activity: Activity, sku: String, gameLocation: String) {
        instance?.requestPurchase(sku, activity, gameLocation)
    }

    @JvmStatic
    fun buySubscription(activity: Activity, sku: String, gameLocation: String, idToReplace: String?) {
        instance?.requestSubscription(sku, activity, gameLocation, idToReplace)
    }

    @JvmStatic
    fun finishTransaction(sku: String, isRestore: Boolean) {
        instance?.finishTransaction(sku, isRestore)
    }

    @JvmStatic
    fun restorePurchases() {
        instance?.restorePurchases()
    }
}
