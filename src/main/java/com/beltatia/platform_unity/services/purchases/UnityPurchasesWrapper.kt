/*
 * Gives Unity static entry points to one shared purchases service. The PurchasesImpl in instance
 * stays null until initWithFlexion or initWithGoogle builds it, and until then the forwarding
 * calls do nothing while the getters fall back to a cache, null or an empty string. Both
 * initializers pair product IDs with type codes into a map, and a repeat call updates the existing
 * instance with that map instead of building another. A first build needs the identification and
 * networking objects from the other Unity bridges and is skipped while either is missing, so those
 * bridges must be set up first.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.PurchasesImpl
import com.beltatia.platform.services.purchases.PurchasesProductsCache
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge
import com.beltatia.platform_unity.services.networking.NetworkingUnityBridge

object UnityPurchasesWrapper {

    /**
     * Set only by the initializers and read by every other method, so calling those methods before
     * a successful init silently does nothing.
     */
    internal var instance: PurchasesImpl? = null

    @JvmStatic
    fun buy(
        activity: Activity,
        sku: String,
        gameLocation: String,
        idToReplace: String?
    ) {
        instance?.buy(sku, activity, gameLocation, idToReplace)
    }

    @JvmStatic
    fun finishTransaction(sku: String, isRestore: Boolean) {
        instance?.finishTransaction(sku, isRestore)
    }

    /**
     * Before init this reads the stored products cache through the activity, so Unity can still
     * get the last saved list.
     */
    @JvmStatic
    fun getCachedProductsList(activity: Activity): String =
        instance?.getCachedProductsList() ?: PurchasesProductsCache.create(activity).get()

    @JvmStatic
    fun getCountryCode(): String? = instance?.countryCode

    @JvmStatic
    fun getProductsList(): String {
        val sb = StringBuilder()
        // A null iterator, from no instance or no product list, yields an empty string; otherwise
        // each product's toBuilderString is joined with "|" and no trailing separator, so two
        // products give "first|second".
        val iterator = instance?.productsList?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                sb.append(iterator.next().toBuilderString())
                if (iterator.hasNext()) sb.append("|")
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun getStoreUrl(): String = instance?.getStoreUrl() ?: ""

    @JvmStatic
    fun initWithFlexion(
        activity: Activity,
        products: Array<out String>,
        productTypes: IntArray,
        debug: Boolean,
        deviceId: String
    ) {
        Logger.log(activity, "Initializing Flexion Billing")
        val productTypesMap = toProductTypes(products, productTypes)
        // A repeat call only updates the existing instance, passing an empty enabled-services set,
        // and returns before the dependency check.
        instance?.let {
            Logger.warn(
                UnityPurchasesWrapper::class.java,
                "Already initialized, instance will be updated"
            )
            it.updateInstance(productTypesMap, setOf<String>())
            return
        }

        // Validate SDK dependencies
        val identification = IdentificationUnityBridge.identification
        val networking = NetworkingUnityBridge.networking

        // If either bridge is not ready, instance stays null and every later forwarding call does
        // nothing until an init succeeds.
        if (identification == null || networking == null) {
            Logger.warn(
                UnityPurchasesWrapper::class.java,
                "Identification and Networking must be initialized before Purchases; skipping the build."
            )
            return
        }

        instance = PurchasesBuilderFactory.createBuilder(activity, debug, deviceId, identification, networking)
            .withFlexion()
            .withProductTypes(productTypesMap)
            .build()
    }

    @JvmStatic
    fun initWithGoogle(
        activity: Activity,
        products: Array<out String>,
        productTypes: IntArray,
        enabledServices: Array<out String>,
        customPayload: Map<String, String>,
        debug: Boolean,
        deviceId: String
    ) {
        val productTypesMap = toProductTypes(products, productTypes)
        val enabledServicesSet = enabledServices.toSet()
        // Runs before the instance check, so every call replaces the "default" payload even when
        // it only updates an existing instance.
        setCustomPayload(customPayload)

        instance?.let {
            Logger.warn(
                UnityPurchasesWrapper::class.java,
                "Already initialized, instance will be updated"
            )
            it.updateInstance(productTypesMap, enabledServicesSet)
            return
        }

        Logger.log(activity, "Initializing Google Billing")

        // Validate SDK dependencies
        val identification = IdentificationUnityBridge.identification
        val networking = NetworkingUnityBridge.networking

        if (identification == null || networking == null) {
            Logger.warn(
                UnityPurchasesWrapper::class.java,
                "Identification and Networking must be initialized before Purchases; skipping the build."
            )
            return
        }

        instance = PurchasesBuilderFactory.createBuilder(activity, debug, deviceId, identification, networking)
            .withGoogle()
            .withProductTypes(productTypesMap)
            .withEnabledServices(enabledServicesSet)
            .build()
    }

    @JvmStatic
    fun requestNewProducts(newProductsList: Array<out String>, newProductTypes: IntArray) {
        // Uses the same index pairing as init, so a product without a matching type is requested
        // with type -1.
        instance?.requestNewProducts(toProductTypes(newProductsList, newProductTypes))
    }

    @JvmStatic
    fun requestProducts() {
        instance?.requestProducts()
    }

    @JvmStatic
    fun restorePurchases() {
        instance?.restorePurchases()
    }

    @JvmStatic
    fun setCustomPayload(customPayload: Map<String, String>, sku: String = "default") {
        // Each SKU key holds one map and a later call for the same SKU replaces it; "default" is
        // the key initWithGoogle writes.
        PurchasesBuilderFactory.customPayload[sku] = customPayload
    }

    @JvmStatic
    fun setCustomPlayerId(customPlayerId: String?) {
        // Each call installs a new provider that returns the captured ID, so passing null makes
        // later requests receive null; before init the ID is dropped, not stored.
        instance?.setCustomPlayerIdProvider(object : CustomPlayerIdProvider() {
            override fun onCustomPlayerIdRequested(): String? = customPlayerId
        })
    }

    // Pairs each product with the type at the same index, or -1 when no type is given.
    private fun toProductTypes(
        products: Array<out String>,
        productTypes: IntArray
    ): Map<String, Int> =
        products.mapIndexed { index, product ->
            product to (if (index in 0..productTypes.size - 1) productTypes[index] else -1)
        }.toMap()
}
