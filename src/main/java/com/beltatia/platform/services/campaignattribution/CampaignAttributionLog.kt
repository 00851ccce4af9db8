/*
 * Holds the single ServiceLog instance for Campaign Attribution, created with the name
 * CampaignAttribution.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.utilities.logging.ServiceLog

internal object CampaignAttributionLog : ServiceLog("CampaignAttribution")
