/*
 * Supplies the environment string on demand; every call reads identity.environment afresh, so the
 * identity's current value is returned.
 */
package com.beltatia.platform.services.platform.builder.composers

import com.beltatia.platform.services.configuration.IdentificationConfigurationIdentity

/**
 * Reads the environment from identification configuration identity.
 */
internal class EnvironmentProvider(
    private val identity: IdentificationConfigurationIdentity,
) : () -> String {
    override fun invoke(): String = identity.environment
}
