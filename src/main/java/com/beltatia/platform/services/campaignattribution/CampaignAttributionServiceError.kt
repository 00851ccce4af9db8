/*
 * Lists the errors the Campaign Attribution service reports as PlatformError values, each
 * returning its fixed text through the overridden message property.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.PlatformError

public enum class CampaignAttributionServiceError(
    override val message: String,
) : PlatformError {
    ALREADY_INITIALIZED("The Campaign Attribution service is already initialized."),
    DISPOSED("The Campaign Attribution service is disposed."),
    FAILED_TO_START("The Campaign Attribution service could not start."),
}
