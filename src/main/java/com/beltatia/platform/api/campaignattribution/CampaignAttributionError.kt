/*
 * Lists the errors the attribution read API can report; NotResolved, with a fixed message, is the
 * only one.
 */
package com.beltatia.platform.api.campaignattribution

import com.beltatia.platform.api.PlatformError

sealed class CampaignAttributionError(override val message: String) : PlatformError {
    data object NotResolved : CampaignAttributionError("No MMP attribution has been resolved for this device yet.")
}
