/*
 * Concrete error payload whose code and message serialize under the Gson keys code and message.
 */
package com.beltatia.platform_unity.utilities.bridging

import com.google.gson.annotations.SerializedName

data class BridgeError(
    @SerializedName("code") override val code: String,
    @SerializedName("message") override val message: String
) : BridgeErrorPayload
