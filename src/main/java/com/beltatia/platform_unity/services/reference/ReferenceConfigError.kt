package com.beltatia.platform_unity.services.reference

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeErrorPayload

/**
 * Wire format for a reference configuration failure, with the offending field if known.
 */
data class ReferenceConfigError(
    @SerializedName("code") override val code: String,
    @SerializedName("message") override val message: String,
    @SerializedName("field") val field: String? = null,
) : BridgeErrorPayload
