/*
 * Purchases configuration error sent over the bridge, carrying an optional field name that stays
 * null when not given.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeErrorPayload

internal data class PurchasesConfigError(
    override val code: String,
    override val message: String,
    @SerializedName("field")
    val field: String? = null
) : BridgeErrorPayload
