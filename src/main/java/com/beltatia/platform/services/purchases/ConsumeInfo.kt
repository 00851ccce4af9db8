/*
 * Pairs a product id with an order id in one immutable value.
 */
package com.beltatia.platform.services.purchases

data class ConsumeInfo(val productId: String, val orderId: String)
