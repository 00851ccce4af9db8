/*
 * Converts between Player and a GSON-serialisable form, carrying the ban end as unix seconds. A
 * value of 0 stands for no ban, and null strings read from the wire become empty strings on the
 * way back to Player.
 */
package com.beltatia.platform.services.identification

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.api.identification.playerWithName
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds
import com.beltatia.platform.utilities.time.unixSecondsFromEpochMillis

/** GSON mirror of [Player], carrying the ban end as unix seconds, where 0 means not banned. */
@PlatformBindingApi
data class PlayerWire(

    @SerializedName("accountId")
    val accountId: String? = "",

    @SerializedName("name")
    val name: String? = "",

    @SerializedName("authenticationToken")
    val authenticationToken: String? = "",

    @SerializedName("bannedUntil")
    val bannedUntil: Long = 0L,

    @SerializedName("banReason")
    val banReason: String? = ""
) {
    /**
     * A bannedUntil of 0 becomes a null ban end; any other value, such as 1700000000, is converted
     * from seconds to epoch millis. The Player is built through playerWithName.
     */
    fun toPlayer(): Player = playerWithName(
        accountId = accountId ?: "",
        name = name ?: "",
        authenticationToken = authenticationToken ?: "",
        bannedUntilEpochMillis = if (bannedUntil == 0L) null else epochMillisFromUnixSeconds(bannedUntil),
        banReason = banReason ?: ""
    )

    companion object {
        // A null ban end is written as 0, matching the check in toPlayer, so an unbanned player
        // converts back to a null ban end.
        fun from(player: Player): PlayerWire = PlayerWire(
            accountId = player.accountId,
            name = player.name,
            authenticationToken = player.authenticationToken,
            bannedUntil = player.bannedUntilEpochMillis?.let(::unixSecondsFromEpochMillis) ?: 0L,
            banReason = player.banReason
        )
    }
}
