package com.beltatia.platform.services.purchases

/**
 * The store a [BillingManager] is built for; NONE builds no billing.
 */
internal enum class BillingManagerType {
    NONE, GOOGLE
}
