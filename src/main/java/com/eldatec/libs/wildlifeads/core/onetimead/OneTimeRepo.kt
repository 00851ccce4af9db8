/*
 * Declares a file-private string key named for the one-time ad campaign.
 */
package com.eldatec.libs.wildlifeads.core.onetimead

private const val campaignKey = "oneTimeAdCampaign"
