package com.brirarix.libs.ads.core.infrastructure.configuration

class ConfigurationClientConfig(
    val url: String,
    val port: Int
)
