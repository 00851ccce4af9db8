package com.beltatia.platform.services.purchases

import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider

/**
 * Class responsible for building an instance of [BillingManager]
 *
 * @param billingManagerSettings The settings for the build
 *
 */
class BillingManagerBuilder(private val billingManagerSettings: BillingManagerSettings) {

    /**
     * Build a new instance of [BillingManager]
     */
    fun build(): BillingManager {
        // A new billing backend and a new manager are made on every call, and that manager becomes
        // BillingManager.getInstance.
        val billing = BillingManagerFactory.createBillingManager(billingManagerSettings)
            ?: error("No billing for the type ${billingManagerSettings.type}")
        return BillingManager(billing)
    }

    /**
     * Adds an optional list of skus to identify consumable products.
     * Default to empty list
     *
     * @param products The list of consumable skus.
     * @return The builder instance
     */
    fun withConsumables(products: List<String>): BillingManagerBuilder {
        // The list is stored as given under a generic key. Calling again replaces it rather than
        // merging.
        billingManagerSettings.putProperty(BillingManagerSettings.CONSUMABLES_KEY, products)
        return this
    }

    /**
     * Adds a [CustomPlayerIdProvider] to send an optional custom player id.
     *
     * @param provider A [CustomPlayerIdProvider] for the custom player id
     * @return The builder instance
     */
    fun withCustomPlayerId(provider: CustomPlayerIdProvider): BillingManagerBuilder {
        // Settings have no typed accessor for this key, so it is only reachable through
        // getProperty.
        billingManagerSettings.putProperty(BillingManagerSettings.CUSTOM_PLAYER_ID_PROVIDER, provider)
        return this
    }

    /**
     * Adds an optional list identifying the enabled services.
     * Default to empty list
     *
     * @param enabledServices A list of services that are enabled
     * @return The builder instance
     */
    fun withEnabledServices(enabledServices: List<String>): BillingManagerBuilder {
        // Each with call mutates the settings object given to the constructor, not a copy.
        billingManagerSettings.enabledServices = enabledServices
        return this
    }

    /**
     * Selects Google as the billing type.
     *
     * @return The builder instance
     */
    fun withGoogle(): BillingManagerBuilder {
        // GOOGLE is already the default type in BillingManagerSettings, so this only makes the
        // choice explicit.
        billingManagerSettings.type = BillingManagerType.GOOGLE
        return this
    }

    /**
     * Adds a [PayloadBuilder] implementation to build the transaction payload.
     * Defaults to [PayloadBuilder.EMPTY].
     *
     * @return The builder instance
     */
    fun withPayloadBuilder(builder: PayloadBuilder): BillingManagerBuilder {
        billingManagerSettings.payloadBuilder = builder
        return this
    }

    /**
     * Adds a list of skus to identify product (in-app purchases).
     * Default to empty list
     *
     * @param products A list of in-app purchase skus
     * @return The builder instance
     */
    fun withProducts(products: List<String>): BillingManagerBuilder {
        billingManagerSettings.putProperty(BillingManagerSettings.PRODUCTS_KEY, products)
        return this
    }
}
