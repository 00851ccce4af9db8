package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.api.identification.playerWithName
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds

/**
 * Presents this account as a [Player] with the given [name].
 *
 * A ban is carried only when its lift time is positive; it is converted from
 * Unix seconds to epoch milliseconds.
 */
fun PlayerAccount.toPlayer(name: String = ""): Player =
    playerWithName(
        id,
        name,
        securityToken,
        AuthenticationImpl.banLiftUnixSeconds(bannedUntil)
            .takeIf { it > 0 }?.let { epochMillisFromUnixSeconds(it) },
        banReason
    )
