package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName

/** Inbound DTO of a schedule request. */
internal class ScheduleRequestPayload(
    @SerializedName("notifications") val notifications: List<NotificationPayload>? = null,
)
