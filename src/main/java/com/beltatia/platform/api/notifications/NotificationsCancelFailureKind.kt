package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

/** Classification of a [NotificationsCancelFailure]. */
public enum class NotificationsCancelFailureKind(
    @property:PlatformBindingApi public val wireCode: String,
) {
    /**
     * Each wireCode equals its constant name; renaming a code changes the value sent across the
     * binding.
     */
    INVALID_OPERATION("INVALID_OPERATION"),
    CACHE_SAVE("CACHE_SAVE"),

    /**
     * Aggregate cancel failure: [NotificationsCancelFailure.message] is the concatenation of
     * [NotificationsCancelFailure.failures] per-id messages (each line ends with `\n`).
     */
    CANCEL_AGGREGATE("CANCEL_AGGREGATE"),
    ;
}
