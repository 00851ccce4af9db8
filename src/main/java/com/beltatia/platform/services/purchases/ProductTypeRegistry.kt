package com.beltatia.platform.services.purchases

/**
 * The purchase types for each product SKU.
 *
 * Clients of this class can use the [putAll] and [replaceAll] methods to update the registry with
 * new product types and the [typeOf] method to retrieve the type code of a SKU.
 */
internal class ProductTypeRegistry {
    /**
     * Codes are not checked, so any int can be stored. Only the companion constants have meaning
     * here.
     */
    private val types: MutableMap<String, Int> = mutableMapOf()

    /** Get all product SKUs for consumable purchases. */
    val consumables: Set<String>
        get() = types.filterValues { it == CONSUMABLE_IN_APP_PURCHASE }.keys

    /**
     * This is the map's live key view, so it reflects later puts and clears rather than a
     * snapshot.
     */
    val skus: Set<String>
        get() = types.keys

    /**
     * Update the registry with new product types.
     *
     * If a SKU already has a type, the old type will be overwritten.
     */
    fun putAll(productTypes: Map<String, Int>) {
        types.putAll(productTypes)
    }

    /** Replace types in the registry with a new list of product types. */
    fun replaceAll(productTypes: Map<String, Int>) {
        // Clearing first drops SKUs that are missing from the new map.
        types.clear()
        types.putAll(productTypes)
    }

    /** Get the type code for the given SKU, or [UNKNOWN] if it is not registered. */
    fun typeOf(sku: String): Int =
        types[sku] ?: UNKNOWN

    companion object {
        const val CONSUMABLE_IN_APP_PURCHASE = 0
        const val NON_CONSUMABLE_IN_APP_PURCHASE = 1
        const val SUBSCRIPTION = 2
        /**
         * -1 is outside the stored codes and is returned for unregistered SKUs.
         */
        const val UNKNOWN = -1
    }
}
