package adsmanager.core.api

// PLACEMENTS
data class PlacementState(
    val enabled: Boolean,
    val id: String,
    var dailyImpressionCount: Int,
    val maxImpressionsPerDay: Int,
    val maxImpressionsPerDayEnabled: Boolean, // If true, use maxImpressionsPerDay to limit the number of impressions
    val adType: AdType,
    var passesPayingUserRule: Boolean = true,
    var passesFirstSessionRule: Boolean = true,
    var passesShowedAdRecentlyRule: Boolean = true,
    var passesDailyLimitRule: Boolean = true,
)
