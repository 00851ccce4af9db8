/*
 * Supplies an optional custom player id, which subclasses override; the base provider returns
 * null.
 */
package com.beltatia.platform.services.purchases.legacy

open class CustomPlayerIdProvider
{
    open fun onCustomPlayerIdRequested(): String? {
        return null
    }
    companion object {
        /**
         * JvmField exposes EMPTY to Java as a plain static field.
         */
        @JvmField
        val EMPTY: CustomPlayerIdProvider = CustomPlayerIdProvider()
    }
}
