/*
 * Describes one player account: its ids, security token, ban state, timestamps and client details.
 * Unset dates default to AccountDateFormat.UNSET and strings to empty.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.PlatformBindingApi
import java.util.Date

@PlatformBindingApi
data class PlayerAccount(
    val tenantId: String = "",
    val id: String = "",
    val securityToken: String = "",
    val bannedUntil: Date = AccountDateFormat.UNSET,
    val banReason: String = "",
    val lastLogin: Date = AccountDateFormat.UNSET,
    val createdAt: Date = AccountDateFormat.UNSET,
    val updatedAt: Date = AccountDateFormat.UNSET,
    val accountData: PlayerAccountData = PlayerAccountData()
) {
    // The security token is masked so it never ends up in logs.
    override fun toString(): String {
        // An empty token prints as empty and any other as "***", so logs show whether a token was
        // set without its value.
        val maskedToken = if (securityToken.isEmpty()) "" else "***"
        // Lists every field in declaration order; accountData prints through its own toString.
        return "PlayerAccount(tenantId=$tenantId, id=$id, securityToken=$maskedToken, bannedUntil=$bannedUntil, banReason=$banReason, lastLogin=$lastLogin, createdAt=$createdAt, updatedAt=$updatedAt, accountData=$accountData)"
    }
}
