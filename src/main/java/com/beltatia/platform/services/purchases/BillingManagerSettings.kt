/*
 * Holds the inputs for building billing: fixed constructor values plus a map of named properties
 * filled through putProperty, with typed getters reading that map back.
 */
package com.beltatia.platform.services.purchases

import android.content.Context
import com.beltatia.platform.services.analytics.IAnalyticsManager

class BillingManagerSettings(
    val context: Context,
    val analyticsManager: IAnalyticsManager,
    var billingListener: BillingListener,
    val deviceId: String
) {
    companion object {
        const val CONSUMABLES_KEY = "consumablesKey"
        const val CUSTOM_PLAYER_ID_PROVIDER = "customPlayerIdProvider"
        const val PRODUCTS_KEY = "productsKey"
        const val PUBLIC_KEY = "publicKey"
    }

    /**
     * Keyed by the companion constants; a repeated key overwrites the earlier value.
     */
    private val properties = hashMapOf<String, Any>()
    internal var type: BillingManagerType = BillingManagerType.GOOGLE
    internal var enabledServices: List<String> = listOf()
    internal var payloadBuilder: PayloadBuilder = PayloadBuilder.EMPTY

    /**
     * Returns an empty list when the entry is missing or not a List.
     */
    val consumables: List<String>
        get() = properties[CONSUMABLES_KEY] as? List<String> ?: emptyList()

    val products: List<String>
        get() = properties[PRODUCTS_KEY] as? List<String> ?: emptyList()

    /**
     * Null when unset; a stored non-String value throws ClassCastException here.
     */
    val publicKey: String?
        get() = properties[PUBLIC_KEY] as String?

    fun getProperty(key: String) = properties[key]

    fun putProperty(key: String, value: Any) {
        properties[key] = value
    }

}
