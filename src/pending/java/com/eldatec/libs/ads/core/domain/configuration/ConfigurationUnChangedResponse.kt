/*
 * Change-check result for the unchanged outcome, carrying the AdsConfig that was checked.
 */
package com.eldatec.libs.ads.core.domain.configuration

class ConfigurationUnChangedResponse(val adsConfig: AdsConfig) : ConfigChangedResponse
