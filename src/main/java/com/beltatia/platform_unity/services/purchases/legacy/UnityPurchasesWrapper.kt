/*
 * Static methods that forward purchase, subscription, restore and product-list calls to one shared
 * PurchasesStoreManager held in instance. Either initWithGoogle or initWithFlexion must run first.
 * Until then every forwarding call does nothing, and the getters return null or an empty string.
 * Calling an init method again keeps the existing manager and only updates its product sets.
 */
package com.beltatia.platform_unity.services.purchases.legacy

import android.app.Activity
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.legacy.PurchasesStoreManager

object UnityPurchasesWrapper {

    /**
     * Null until an init method builds it. Each forwarding method checks it with a safe call
     * instead of throwing.
     */
    internal var instance: PurchasesStoreManager? = null

    @JvmStatic fun buyProduct(activity: Activity, sku: String, gameLocation: String) {
        instance?.let {
            it.requestPurchase(sku = sku, activity = activity, gameLocation = gameLocation)
        }
    }

    @JvmStatic fun buySubscription(activity: Activity, sku: String, gameLocation: String, idToReplace: String?) {
        instance?.let {
            it.requestSubscription(sku, activity, idToReplace = idToReplace, gameLocation = gameLocation)
        }
    }

    @JvmStatic fun finishTransaction(sku: String, isRestore: Boolean) {
        instance?.finishTransaction(sku, isRestore)
    }

    @JvmStatic fun getCountryCode(): String? {
        return instance?.countryCode
    }

    @JvmStatic fun getProductsList(): String {
        val list = StringBuilder()
        // Joins each product's toBuilderString with "|" and adds none after the last one. Three
        // products give "a|b|c", and no products or no instance give "".
        instance?.productsList?.let { productInfoList ->
            for ((index, productInfo) in productInfoList.withIndex()) {
                list.append(productInfo.toBuilderString())
                if(index != productInfoList.lastIndex) list.append("|")
            }
        }
        return list.toString()
    }

    @JvmStatic fun getStoreUrl(): String {
        return instance?.storeUrl ?: ""
    }

    @JvmStatic fun initWithGoogle(
        activity: Activity,
        products: Array<String>,
        consumables: Array<String>,
        enabledServices: Array<String>,
        customPayload: Map<String, String>,
        debug: Boolean,
        deviceId: String) {

        // Converting the arrays to sets collapses any duplicate ids.
        val productsSet = products.toSet()
        val consumablesSet = consumables.toSet()
        val enabledServicesSet = enabledServices.toSet()
        // This runs before the instance check, so the "default" payload is replaced on the first
        // init and on every later one.
        setCustomPayload(customPayload)

        instance?.let {
            Logger.warn(UnityPurchasesWrapper::class.java,

                "Already initialized, instance will be updated")
            // A repeated init never rebuilds the manager, so the activity, debug and deviceId
            // passed to it are ignored.
            it.updateInstance(productsSet, consumablesSet, enabledServicesSet)
        } ?: run {
            Logger.log(activity, "Initializing Google Billing")
            instance = PurchasesBuilderFactory.createBuilder(activity, debug, deviceId)
                .withGoogle()
                .withProducts(productsSet)
                .withConsumables(consumablesSet)
                .withEnabledServices(enabledServicesSet)
                .build()
        }
    }

    @JvmStatic fun initWithFlexion(activity: Activity, products: Array<String>, debug: Boolean, deviceId: String) {
        Logger.log(activity, "Initializing Flexion Billing")
        val productsSet = products.toSet()
        instance?.let {
            Logger.warn(UnityPurchasesWrapper::class.java,
                "Already initialized, instance will be updated")
            // Flexion is given no consumables or enabled services, so a repeated init passes empty
            // sets for both.
            val empty = emptySet<String>()
            it.updateInstance(productsSet, empty, empty)
        } ?: run {
            instance = PurchasesBuilderFactory.createBuilder(activity, debug, deviceId)
                .withFlexion()
                .withProducts(productsSet)
                .build()
        }
    }

    @JvmStatic fun requestNewProducts(newProductsList: Array<String>, newConsumablesList: Array<String>) {
        val newProductsSet = newProductsList.toSet()
        val newConsumablesSet = newConsumablesList.toSet()

        instance?.requestNewProducts(newProductsSet, newConsumablesSet)
    }

    @JvmStatic fun requestProducts() {
        instance?.requestProducts()
    }

    @JvmStatic fun restorePurchases() {
        instance?.restorePurchases()
    }

    /**
     * Payloads are keyed by sku in the factory's shared map. A later call with the same sku
     * replaces the earlier map.
     */
    @JvmStatic fun setCustomPayload(customPayload: Map<String, String>, sku: String="default") {
        PurchasesBuilderFactory.customPayload[sku] = customPayload
    }

    @JvmStatic fun setCustomPlayerId(customPlayerId: String?) {
        // The provider returns the id captured at this call. A call made before init is dropped,
        // so it has to be repeated after initialization.
        instance?.setCustomPlayerIdProvider(object: CustomPlayerIdProvider() {
            override fun onCustomPlayerIdRequested(): String? {
                return customPlayerId
            }
        })
    }
}
