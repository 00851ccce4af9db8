/*
 * Models the signed-in player as an account id, authentication token and optional ban. It also
 * carries a display name that only module code can set, and the name is left out of equality.
 */
package com.beltatia.platform.api.identification

class Player private constructor(
    accountId: String,
    name: String,
    authenticationToken: String,
    bannedUntilEpochMillis: Long?,
    banReason: String
) {
    val accountId: String = accountId
    internal var name: String = name
    val authenticationToken: String = authenticationToken
    val bannedUntilEpochMillis: Long? = bannedUntilEpochMillis
    val banReason: String = banReason

    /**
     * The only public constructor, which always starts the player with an empty name.
     */
    constructor(
        accountId: String = "",
        authenticationToken: String = "",
        bannedUntilEpochMillis: Long? = null,
        banReason: String = ""
    ) : this(accountId, "", authenticationToken, bannedUntilEpochMillis, banReason)

    // The name is not part of a player's identity
    override fun equals(other: Any?): Boolean {
        // Same-instance shortcut before the field-by-field comparison.
        if (this === other) return true
        if (other !is Player) return false

        return accountId == other.accountId &&
            authenticationToken == other.authenticationToken &&
            bannedUntilEpochMillis == other.bannedUntilEpochMillis &&
            banReason == other.banReason
    }

    /**
     * Mixes the same four fields as equals and leaves out name, so players differing only by name
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + authenticationToken.hashCode()
        result = 31 * result + (bannedUntilEpochMillis?.hashCode() ?: 0)
        result = 31 * result + banReason.hashCode()
        return result
    }

    /**
     * Shows the token as *** when present and empty otherwise, so logging a Player does not print
     * the token.
     */
    override fun toString() = "Player(accountId=$accountId, " +
        "authenticationToken=${if (authenticationToken.isEmpty()) "" else "***"}, " +
        "bannedUntilEpochMillis=$bannedUntilEpochMillis, " +
        "banReason=$banReason)"
}

/**
 * Builds a player through the public constructor and then assigns name, the only shown way to give
 * a Player a non-empty name from outside the class.
 */
@Suppress("FunctionNaming")
fun playerWithName(
    accountId: String = "",
    name: String,
    authenticationToken: String = "",
    bannedUntilEpochMillis: Long? = null,
    banReason: String = ""
): Player = Player(accountId, authenticationToken, bannedUntilEpochMillis, banReason).also { it.name = name }
