package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName

/** Success DTO carrying the outcomes of a schedule request. */
class ScheduleResultsPayload(
    @SerializedName("outcomes") val outcomes: List<ScheduleResultPayload>,
)
