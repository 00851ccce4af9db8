/*
 * Holds a bridge error tied to a numeric request code, serialized by Gson under keys matching the
 * property names.
 */
package com.beltatia.platform_unity.services.ageassurance

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeErrorPayload

data class RequestErrorPayload(
    @SerializedName("code")
    override val code: String,
    @SerializedName("message")
    override val message: String,
    @SerializedName("requestCode")
    val requestCode: Int
) : BridgeErrorPayload
