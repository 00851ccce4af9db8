package com.beltatia.platform.api.deviceinfo

/**
 * Equality includes urlSchemes, so identical schemes in another order compare unequal.
 */
public data class WildlifeApp(
    /**
     * The bundle identifier for the project
     */
    val bundleId: String,
    /**
     * The package name for the project
     */
    val packageName: String,
    /**
     * The project id
     */
    val projectId: String,
    /**
     * The url schemes for the project
     */
    val urlSchemes: List<String>
)
