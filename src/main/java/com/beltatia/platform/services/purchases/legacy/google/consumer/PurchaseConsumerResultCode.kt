/*
 * These codes drive PurchaseConsumer: grant the purchase, schedule a retry, or report a failure
 * without retrying.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

enum class PurchaseConsumerResultCode {
    SUCCESS, KEEP_TRYING, FAILURE
}
