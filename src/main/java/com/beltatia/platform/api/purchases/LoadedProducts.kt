package com.beltatia.platform.api.purchases

/**
 * Successfully loaded products.
 *
 * @param products requested products that were loaded successfully.
 * @param unavailableProducts requested products that were not loaded for whatever reason.
 */
public class LoadedProducts(
    val products: List<Product>,
    val unavailableProducts: List<String>,
) {
    override fun equals(other: Any?): Boolean {
        return other is LoadedProducts &&
            products == other.products &&
            unavailableProducts == other.unavailableProducts
    }

    /**
     * Combines the same two lists that equals compares. Because list equality depends on order,
     * reordered products give a different hash.
     */
    override fun hashCode(): Int {
        return 31 * products.hashCode() + unavailableProducts.hashCode()
    }

    override fun toString(): String {
        return "LoadedProducts(products=$products, unavailableProducts=$unavailableProducts)"
    }
}
