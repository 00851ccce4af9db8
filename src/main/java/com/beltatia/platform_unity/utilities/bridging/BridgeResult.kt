/*
 * Wraps a bridged call's outcome as a success flag with an optional value or error, which Gson can
 * serialize. The factory helpers set success and fill in only one side, leaving the other null;
 * succeeded() with no argument carries a Unit result and no value.
 */
package com.beltatia.platform_unity.utilities.bridging

import com.google.gson.annotations.SerializedName

data class BridgeResult<T, E: BridgeErrorPayload>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("value") val value: T? = null,
    @SerializedName("error") val error: E? = null
) {
    companion object {
        fun <T> succeeded(value: T): BridgeResult<T,BridgeError> = BridgeResult(success = true, value = value)
        fun succeeded(): BridgeResult<Unit,BridgeError> = BridgeResult(success = true)

        fun <T> failed(code: String, message: String): BridgeResult<T,BridgeError> =
            BridgeResult(success = false, error = BridgeError(code, message))

        fun <T, E: BridgeErrorPayload> failed(error: E): BridgeResult<T,E> =
            BridgeResult(success = false, error = error)
    }
}
