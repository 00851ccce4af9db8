package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/**
 * Outcome of a platform migration: the account import report and the optional
 * Singular attribution, campaign attribution and player consent reports.
 */
data class PlatformMigrationReport(
    @SerializedName("accountImport") val accountImport: AccountImportReport,
    @SerializedName("singular") val singular: SingularAttributionReport? = null,
    @SerializedName("campaignAttribution") val campaignAttribution: CampaignAttributionMigrationReport? = null,
    @SerializedName("playerConsent") val playerConsent: PlayerConsentStatusReport? = null,
)
