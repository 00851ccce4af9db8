/*
 * Reads one scope's bundled JSON text from assets and returns it as an Outcome, so read errors
 * come back as values instead of being thrown.
 */
package com.beltatia.platform.services.configuration

import android.content.res.AssetManager
import com.beltatia.platform.api.Outcome
import java.io.FileNotFoundException

/**
 * Reads a scope out of the app's assets, at `<root>/<environment>/<scope>.json`, and reports the outcome as a value.
 */
internal class AssetsConfigurationBundledScopeSource(
    private val assets: AssetManager,
    private val root: String,
    private val environment: () -> Any,
) : ConfigurationBundledScopeSource {

    override fun read(scope: String): Outcome<String, ConfigurationBundledFailure> {
        // The environment lambda is called on each read, so the path follows its current value.
        val fullPath = "$root/${environment()}/$scope.json"
        return try {
            Outcome.Success(assets.open(fullPath).use { String(it.readBytes(), Charsets.UTF_8) })
        } catch (_: FileNotFoundException) {
            Outcome.Failure(ConfigurationBundledFailure.FileNotFound)
        } catch (exception: Exception) {
            Outcome.Failure(ConfigurationBundledFailure.Unreadable("The asset for scope '$scope' could not be read: ${exception.message}"))
        }
    }
}
