/*
 * Holds a private key name for one-time ad campaign storage.
 */
package com.eldatec.libs.ads.core.domain.onetimead

private const val campaignKey = "oneTimeAdCampaign"
