/*
 * Describes the promoted app, where every field may be null.
 */
package io.adn.sdk.internal.ui.fullscreen.model

internal data class PromotedAppUiState(
    val filePath: String?,
    val iconUrl: String?,
    val name: String?,
    val description: String?,
)
