package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.services.authentication.PlayerAccount

/**
 * Result of an account lookup.
 *
 * @property account The found account, or null.
 * @property associatedProviders Providers linked to this account.
 */
public data class AccountLookup(
    val account: PlayerAccount?,
    val associatedProviders: List<AssociatedProvider>
)
