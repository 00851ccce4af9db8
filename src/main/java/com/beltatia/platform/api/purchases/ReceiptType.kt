/*
 * Distinguishes production receipts from sandbox receipts, choosing between them from an optional
 * integer code.
 */
package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
enum class ReceiptType {
    PRODUCTION, SANDBOX;

    companion object {
        // 0 maps to SANDBOX; null and any other value map to PRODUCTION.
        internal fun mapType(type: Int?): ReceiptType =
            when (type) {
                0 -> SANDBOX
                else -> PRODUCTION
            }
    }
}
