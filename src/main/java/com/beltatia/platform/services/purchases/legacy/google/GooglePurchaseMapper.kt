package com.beltatia.platform.services.purchases.legacy.google

import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.legacy.Purchase

/**
 * The legacy listeners' view of a Google purchase; an expire time of 0 means no expiry.
 */
internal fun GooglePurchase.toDomain(): Purchase =
    Purchase(
        sku = sku,
        orderId = orderId,
        currencyCode = currencyCode,
        purchaseTime = purchaseTime,
        receiptType = receiptType,
        subsExpirationDate = subscriptionExpireTime,
        purchaseJson = originalJson,
        signature = signature,
    )
