@file:JvmName("GooglePurchaseKt")

package com.beltatia.platform.services.purchases.google

import com.beltatia.platform.api.purchases.StoreType

/**
 * An expire time of 0 means no expiry and maps to null. orderId fills both purchaseId and orderId.
 */
fun GooglePurchase.toDomain(isAlreadyOwned: Boolean = false): com.beltatia.platform.api.purchases.Purchase =
    com.beltatia.platform.api.purchases.Purchase(
        productId = sku,
        purchaseId = orderId,
        expirationTS = if (subscriptionExpireTime == 0L) null else subscriptionExpireTime,
        storeType = StoreType.NATIVE,
        orderId = orderId,
        isoCurrencyCode = currencyCode,
        timestamp = purchaseTime,
        receiptType = receiptType,
        isAlreadyOwned = isAlreadyOwned,
    )
