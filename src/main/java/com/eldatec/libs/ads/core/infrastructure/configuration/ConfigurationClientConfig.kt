/*
 * Holds the host and port used to open the configuration channel.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

class ConfigurationClientConfig(
    val url: String,
    val port: Int
)
