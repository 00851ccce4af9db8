package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.identification.Identification

/**
 * Source of the custom player id attached to purchase requests.
 */
internal open class CustomPlayerIdProvider {
    /**
     * Returns the custom player id to use, or null when there is none.
     */
    open fun onCustomPlayerIdRequested(): String? = null

    companion object {
        /**
         * A shared provider that always answers null, exposed to Java as a static field.
         */
        @JvmField
        val EMPTY = CustomPlayerIdProvider()

        /**
         * A provider that reads the player's account id from the current
         * [Identification] on every request; an empty id yields null.
         */
        @JvmStatic
        fun reading(identification: () -> Identification): CustomPlayerIdProvider =
            object : CustomPlayerIdProvider() {
                override fun onCustomPlayerIdRequested(): String? =
                    identification().player.accountId.ifEmpty { null }
            }
    }
}
