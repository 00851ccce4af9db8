/*
 * Turns a GooglePurchase into the platform's Purchase, marked as a native store purchase, with
 * orderId reused as the original order id.
 */
@file:JvmName("GooglePurchaseKt")

package com.beltatia.platform.services.purchases.google

import com.beltatia.platform.api.purchases.StoreType

/**
 * A subscriptionExpireTime of 0, the default, becomes a null expiration.
 */
fun GooglePurchase.toDomain(isAlreadyOwned: Boolean = false): com.beltatia.platform.api.purchases.Purchase =
    com.beltatia.platform.api.purchases.Purchase(
        sku = sku,
        orderId = orderId,
        expirationEpochMillis = if (subscriptionExpireTime == 0L) null else subscriptionExpireTime,
        storeType = StoreType.NATIVE,
        originalOrderId = orderId,
        currencyCode = currencyCode,
        purchaseTimeEpochMillis = purchaseTime,
        receiptType = receiptType,
        isAlreadyOwned = isAlreadyOwned,
    )
