/*
 * Supplies the environment string by reading identity.environment on every call, the same read
 * EnvironmentProvider performs.
 */
package com.beltatia.platform.services.platform.builder.composers

import com.beltatia.platform.services.configuration.IdentificationConfigurationIdentity

internal class BundledScopesEnvironmentProvider(
    private val identity: IdentificationConfigurationIdentity,
) : () -> String {
    override fun invoke(): String = identity.environment
}
