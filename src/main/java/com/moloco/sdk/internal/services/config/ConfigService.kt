package com.moloco.sdk.internal.services.config

/** The SDK's remote config: the feature flags the init response switched on, by name. */
internal class ConfigService(val flags: Map<String, String>)
