package com.beltatia.platform.services.purchases.legacy

import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.PurchasesStoreType

/**
 * @hide
 */
class PurchasesManagerBuilder(private val purchasesStoreSettings: PurchasesStoreSettings) {

    /**
     * The with methods change the settings object given to the constructor in place and return
     * this for chaining, so set every option before calling build.
     */
    fun build(): PurchasesStoreManager {
        return PurchasesStoreManager(PurchasesManagerFactory.createStoreManager(purchasesStoreSettings))
    }

    /**
     * Provide the products to be registered in the store.
     */
    fun withProducts(products: Set<String>): PurchasesManagerBuilder {
        purchasesStoreSettings.putProperty("productsKey", products)
        return this
    }

    /**
     * Provide the consumables to be registered in the store.
     */
    fun withConsumables(products: Set<String>): PurchasesManagerBuilder {
        purchasesStoreSettings.putProperty("consumablesKey", products)
        return this
    }

    /**
     * Provide the enabled services to be set
     */
    fun withEnabledServices(enabledServices: Set<String>): PurchasesManagerBuilder {
        // Assigns rather than merges, so only the set from the last call is kept.
        purchasesStoreSettings.enabledServices = enabledServices
        return this
    }

    /**
     * Provide a [CustomPlayerIdProvider] to be registered in the store
     */
    fun withCustomPlayerId(provider: CustomPlayerIdProvider): PurchasesManagerBuilder {
        purchasesStoreSettings.putProperty("customPlayerIdProvider", provider)
        return this
    }

    /**
     * Provide a [PayloadBuilder] to build the developer payload to be registered in the store
     */
    fun withPayloadBuilder(builder: PayloadBuilder): PurchasesManagerBuilder {
        purchasesStoreSettings.payloadBuilder = builder
        return this
    }

    /**
     * Change the type of the store to [com.beltatia.platform.services.purchases.PurchasesStoreType.FLEXION]
     */
    fun withFlexion(): PurchasesManagerBuilder {
        // Writes the same field as withGoogle, so whichever is called last decides the store type.
        purchasesStoreSettings.type = PurchasesStoreType.FLEXION
        return this
    }

    /**
     * Change the type of the store to [com.beltatia.platform.services.purchases.PurchasesStoreType.GOOGLE]
     */
    fun withGoogle(): PurchasesManagerBuilder {
        purchasesStoreSettings.type = PurchasesStoreType.GOOGLE
        return this
    }
}
