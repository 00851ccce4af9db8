/*
 * Maps the integer response codes of the Play Billing library's BillingClient to named constants,
 * each carrying a readable label. getByCode scans the constants in declaration order and falls
 * back to UNKOWN when no code matches, so it never returns null.
 */
package com.beltatia.platform.services.purchases.google

enum class BillingResponse(val code: Int, val label: String) {
    SERVICE_TIMEOUT(
        code = -3,
        label = "BillingClient.BillingResponseCode.SERVICE_TIMEOUT"
    ),
    FEATURE_NOT_SUPPORTED(
        code = -2,
        label = "BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED"
    ),
    SERVICE_DISCONNECTED(
        code = -1,
        label = "BillingClient.BillingResponseCode.SERVICE_DISCONNECTED"
    ),
    OK(
        code = 0,
        label = "BillingClient.BillingResponseCode.OK"
    ),
    USER_CANCELED(
        code = 1,
        label = "BillingClient.BillingResponseCode.USER_CANCELED"
    ),
    SERVICE_UNAVAILABLE(
        code = 2,
        label = "BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE"
    ),
    BILLING_UNAVAILABLE(
        code = 3,
        label = "BillingClient.BillingResponseCode.BILLING_UNAVAILABLE"
    ),
    ITEM_UNAVAILABLE(
        code = 4,
        label = "BillingClient.BillingResponseCode.ITEM_UNAVAILABLE"
    ),
    DEVELOPER_ERROR(
        code = 5,
        label = "BillingClient.BillingResponseCode.DEVELOPER_ERROR"
    ),
    ERROR(
        code = 6,
        label = "BillingClient.BillingResponseCode.ERROR"
    ),
    ITEM_ALREADY_OWNED(
        code = 7,
        label = "BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED"
    ),
    ITEM_NOT_OWNED(
        code = 8,
        label = "BillingClient.BillingResponseCode.ITEM_NOT_OWNED"
    ),
    /**
     * Fallback for any code not listed above; its code of Int.MAX_VALUE lies far outside the
     * listed range of -3 to 8.
     */
    UNKOWN(
        code = Int.MAX_VALUE,
        label = "BillingClient.BillingResponseCode.UNKOWN"
    );

    companion object {
        /**
         * getByCode(7) yields ITEM_ALREADY_OWNED, while getByCode(12) finds no match and yields
         * UNKOWN; values() builds a new array on each call.
         */
        fun getByCode(code: Int): BillingResponse =
            values().firstOrNull { it.code == code } ?: UNKOWN
    }
}
