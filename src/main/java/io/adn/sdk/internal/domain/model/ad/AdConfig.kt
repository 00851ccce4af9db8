/*
 * Per-ad settings: creative configs whose entries may be null, plus end-card display mode and two
 * flags.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class AdConfig(
    val creativesConfig: ArrayList<AdCreativeConfig?>,
    val endCardDisplayMode: DisplayMode,
    val keepScreenOn: Boolean,
    val adRestoreEnabled: Boolean,
)
