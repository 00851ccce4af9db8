package com.brirarix.libs.ads.core.domain.configuration

/**
 * Wraps the failure so it can be returned as a ConfigChangedResponse value.
 */
class ConfigurationErrorResponse(val error: Throwable) : ConfigChangedResponse
