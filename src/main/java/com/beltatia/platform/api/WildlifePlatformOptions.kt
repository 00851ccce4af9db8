/*
 * Options given to the builder, with default core service options.
 */
package com.beltatia.platform.api

data class WildlifePlatformOptions(
    val coreServices: CoreServicesOptions = CoreServicesOptions()
)
