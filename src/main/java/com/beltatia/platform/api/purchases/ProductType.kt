package com.beltatia.platform.api.purchases

/**
 * Product type.
 */
enum class ProductType(val value: Int) {
    /**
     * Consumable in-app purchase. Every new purchase creates a new entitlement. Once the user
     * has consumed an entitlement, it is no longer available until purchased again.
     */
    CONSUMABLE_IN_APP_PURCHASE(0),

    /**
     * Non-consumable in-app purchase. Purchase can make an entitlement available across a user's
     * other Apple/Google login sessions.
     */
    NON_CONSUMABLE_IN_APP_PURCHASE(1),

    /**
     * Subscribable in-app purchase. Once purchase has been made, an entitlement is available
     * across a user's other Apple/Google login sessions to access your service/show etc. until
     * the expiration time of the subscription has been met.
     */
    SUBSCRIPTION(2),
}
