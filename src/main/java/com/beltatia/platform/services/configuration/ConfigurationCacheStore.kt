/*
 * Declares writing, reading and deleting cached string contents for one scope, plus deleting
 * everything; each of these returns an Outcome carrying a ConfigurationCacheError.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.configuration.ConfigurationCacheError

/** A store for cached scope configurations. */
internal interface ConfigurationCacheStore {
    fun write(scope: String, contents: String): Outcome<Unit, ConfigurationCacheError>

    fun read(scope: String): Outcome<String, ConfigurationCacheError>

    fun delete(scope: String): Outcome<Unit, ConfigurationCacheError>

    fun deleteAll(): Outcome<Unit, ConfigurationCacheError>

    /**
     * Unlike the other members, this is a plain Boolean rather than an Outcome.
     */
    val directoryExists: Boolean
}
