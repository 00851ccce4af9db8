package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.ScheduleOutcome

/**
 * Bridge mirror of `ScheduleOutcome`: the notification id, the resolved
 * channel id and the image URL, as reported by the outcome.
 */
class ScheduleResultPayload(
    @SerializedName("id") val id: String,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
) {
    companion object {
        /**
         * The outcome fields are copied one to one. A null channelId or imageUrl stays null, and
         * Gson drops that field by default.
         */
        fun from(outcome: ScheduleOutcome): ScheduleResultPayload =
            ScheduleResultPayload(
                id = outcome.id,
                channelId = outcome.channelId,
                imageUrl = outcome.imageUrl,
            )
    }
}
