package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.Outcome

/**
 * An empty bundled source. Every read reports that the bundled copy is not found.
 */
class EmptyConfigurationBundledScopeSource : ConfigurationBundledScopeSource {
    /**
     * Fails with FileNotFound for every scope, whatever its name.
     */
    override fun read(scope: String): Outcome<String, ConfigurationBundledFailure> =
        Outcome.Failure(ConfigurationBundledFailure.FileNotFound)
}
