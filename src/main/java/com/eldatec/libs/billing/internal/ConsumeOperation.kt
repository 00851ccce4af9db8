package com.eldatec.libs.billing.internal

/** A request to consume the purchase of [productId]. */
data class ConsumeOperation(val productId: String)
