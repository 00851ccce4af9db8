package com.brirarix.libs.ads.core.domain.configuration

/**
 * Result type of getAdsConfiguration; Success and Fail subtypes are defined here.
 */
interface GetAdsConfigurationResponse
