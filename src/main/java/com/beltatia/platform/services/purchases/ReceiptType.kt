/*
 * Maps a raw integer receipt flag to production or sandbox.
 */
package com.beltatia.platform.services.purchases

enum class ReceiptType {
    PRODUCTION, SANDBOX;

    companion object {
        fun mapType(type: Int?): ReceiptType {
            // Only 0 yields SANDBOX; null or any other value yields PRODUCTION.
            return if (type != null && type == 0) SANDBOX else PRODUCTION
        }
    }
}
