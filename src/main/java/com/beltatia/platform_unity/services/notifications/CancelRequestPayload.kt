package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName

/**
 * Payload for a cancel request: the ids of the notifications to cancel.
 */
internal class CancelRequestPayload(
    @SerializedName("ids") val ids: List<String?>? = null,
) {
    /** Null ids become empty strings. */
    fun toIds(): List<String>? = ids?.map { it ?: "" }
}
