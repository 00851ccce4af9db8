/*
 * Describes one simulated ad unit read through kotlinx.serialization, where every behaviour
 * setting is nullable with a default, and each WithFallback method turns a null back into a
 * concrete value so callers always get a non-null setting.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdType
import adsmanager.core.api.AdTypeSerializer
import kotlinx.serialization.Serializable

/**
 * The adType field is encoded and decoded with AdTypeSerializer. With default decoding, fields
 * absent from the input take the constructor defaults, while an explicit null stays null until a
 * fallback method is called.
 */
@Serializable
data class WildAdUnitConfig(
    val adUnitId: String,
    @Serializable(with = AdTypeSerializer::class)
    val adType: AdType,
    val revenue: Double? = null,
    val isEnabled: Boolean? = true,
    val isPlayable: Boolean? = false,
    val networkName: String? = "testNetwork",
    val loadDelayMs: Long? = 100L,
    val shouldDelayLoad: Boolean? = true,
    val shouldFailLoad: Boolean? = false,
    val showDelayMs: Long? = 100L,
    val shouldDelayShow: Boolean? = true,
    val shouldFailShow: Boolean? = false,
    val showDurationMs: Long? = 500L,
    val shouldSkipClose: Boolean? = false
) {
    /**
     * Revenue has no constructor default, so an unset revenue reads as 0.001 here.
     */
    fun revenueWithFallback(): Double = revenue ?: 0.001
    fun loadDelayMsWithFallback(): Long = loadDelayMs ?: 500L
    fun shouldDelayLoadWithFallback(): Boolean = shouldDelayLoad ?: true
    fun shouldFailLoadWithFallback(): Boolean = shouldFailLoad ?: false
    fun isEnabledWithFallback(): Boolean = isEnabled ?: true
    fun isPlayableWithFallback(): Boolean = isPlayable ?: false
    fun networkNameWithFallback(): String = networkName ?: "testNetwork"
    fun showDelayMsWithFallback(): Long = showDelayMs ?: 100L
    fun shouldDelayShowWithFallback(): Boolean = shouldDelayShow ?: true
    fun shouldFailShowWithFallback(): Boolean = shouldFailShow ?: false
    fun showDurationMsWithFallback(): Long = showDurationMs ?: 500L
    fun shouldSkipCloseWithFallback(): Boolean = shouldSkipClose ?: false
}
