package com.beltatia.platform.services.purchases

/**
 * A type of product available for purchase through the billing client.
 */
internal enum class ProductType {
    IN_APP,
    SUBSCRIPTION;

    companion object {
        /**
         * Only the exact string "subs" maps to SUBSCRIPTION. Any other value, including an empty
         * or differently cased one, becomes IN_APP.
         */
        fun mapType(type: String): ProductType =
            if (type == "subs") {
                SUBSCRIPTION
            } else {
                IN_APP
            }
    }
}
