/*
 * Result codes a purchase consumer reports: success, keep trying, or failure.
 */
package com.beltatia.platform.services.purchases.google.consumer

internal enum class PurchaseConsumerResultCode {
    SUCCESS,
    KEEP_TRYING,
    FAILURE
}
