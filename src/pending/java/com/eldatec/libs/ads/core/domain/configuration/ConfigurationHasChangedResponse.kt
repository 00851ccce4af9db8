/*
 * Change-check result for the changed outcome, carrying an AdsConfig; it is a sibling of the
 * unchanged and error results.
 */
package com.eldatec.libs.ads.core.domain.configuration

class ConfigurationHasChangedResponse(val adsConfig: AdsConfig) : ConfigChangedResponse
