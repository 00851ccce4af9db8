package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.identification.PlayerWire

/** A legacy player identity together with its session count. */
data class LegacyIdentity(
    @SerializedName("player") val player: PlayerWire? = PlayerWire(),
    @SerializedName("sessionCount") val sessionCount: Long = 0,
)
