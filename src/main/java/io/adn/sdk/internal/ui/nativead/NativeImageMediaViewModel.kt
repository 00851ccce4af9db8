/*
 * Holds an image asset's UI state and, on every visibility change, stores the visible fraction and
 * reports the media as rendered whenever the image has loaded successfully and more than 1% of it
 * is on screen.
 */
package io.adn.sdk.internal.ui.nativead

import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.nativead.state.NativeAdImageUiState
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker
import io.adn.sdk.internal.domain.repository.AdMeasurementController

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class NativeImageMediaViewModel(
    asset: NativeAdAsset.Media.Image,
    progressTracker: AdMeasurementController,
    diagnosticReporter: DiagnosticReporter
) : NativeMediaViewModel(asset, ViewVisibilityTracker(), progressTracker, diagnosticReporter) {
    /**
     * Starts from the asset's uuid and the file path of its resource.
     */
    internal val _uiState = MutableStateFlow(NativeAdImageUiState(asset.uuid, asset.resource.filePath))
    val uiState: StateFlow<NativeAdImageUiState> = _uiState.asStateFlow()

    /**
     * Latest visible fraction received; stays 0 until the first visibility callback.
     */
    internal var currentVisiblePercent = 0f
    override fun onViewVisiblePercentChanged(visiblePercent: Float) {
        super.onViewVisiblePercentChanged(visiblePercent)
        currentVisiblePercent = visiblePercent

        // Strict comparison: with a Success rendering state, 0.02 reports but exactly 0.01 does
        // not, and any state other than Success never reports.
        val shouldReportEngagement = renderingState is RenderingState.Success
                && visiblePercent > 0.01f

        if (shouldReportEngagement) {
            notifyMediaRendered()
        }
    }
}
