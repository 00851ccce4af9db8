/*
 * Supplies the player account id lazily: each invocation reads identity.playerAccountId again
 * instead of keeping a value captured at construction.
 */
package com.beltatia.platform.services.platform.builder.composers

import com.beltatia.platform.services.configuration.IdentificationConfigurationIdentity

/**
 * Reads the current player account id from identification configuration identity.
 */
internal class PlayerAccountIdProvider(
    private val identity: IdentificationConfigurationIdentity,
) : () -> String {
    override fun invoke(): String = identity.playerAccountId
}
