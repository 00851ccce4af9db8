package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// "{{auto}}" lets the receiving service fill in the address itself.
@Serializable
internal class SentryUser(
    @SerialName("ip_address")
    val ipAddress : String = "{{auto}}"
)
