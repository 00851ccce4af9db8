/*
 * Holds the four color channels as Gson-serialized floats and turns them into a NotificationColor.
 */
package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.NotificationColor

/** Primitive shape of a [NotificationColor]. */
internal class NotificationColorPayload(
    @SerializedName("red") val red: Float = 0f,
    @SerializedName("green") val green: Float = 0f,
    @SerializedName("blue") val blue: Float = 0f,
    @SerializedName("alpha") val alpha: Float = 0f,
) {
    /**
     * Passes the channels through unchanged in red, green, blue, alpha order, with no range check
     * here.
     */
    fun toColor(): NotificationColor = NotificationColor(red, green, blue, alpha)
}
