/*
 * Maps null or empty strings to null and leaves other strings unchanged.
 */
@file:JvmName("CampaignAttributionDataKt")

package com.beltatia.platform.api.campaignattribution

internal fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this
