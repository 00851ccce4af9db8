package com.eldatec.libs.billing

/** A purchase as the stores report it; a failed one carries only its sku. */
data class PurchaseInfo @JvmOverloads constructor(
    val sku: String,
    val orderId: String? = null,
    val token: String? = null,
    val isSubscription: Boolean = false,
    val subscriptionExpireTime: Long = 0L,
    val isFreeTrial: Boolean = false,
)
