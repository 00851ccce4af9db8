/*
 * Declares the read of a bundled fallback for one scope, which yields its contents as a string or
 * a ConfigurationBundledFailure.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.Outcome

/** The bundled-fallback reading surface. */
internal interface ConfigurationBundledScopeSource {
    fun read(scope: String): Outcome<String, ConfigurationBundledFailure>
}
