/*
 * Applies caller changes to a diagnostic builder, adds asset-loader data and, for two event types,
 * a thermal-state tag, then runs the report block, swallowing any Throwable.
 */
package io.adn.sdk.internal.domain.diagnostic

import androidx.emoji2.text.MetadataRepo

import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.bidmachine.nativead.AssetLoader

internal fun reportDiagnostic(
    updateBlock: DiagnosticEventBuilder.() -> Unit,
    diagnosticReporter: MetadataRepo,
    builder: DiagnosticEventBuilder,
    reportBlock: () -> Unit
) {
    try {
        updateBlock(builder)
        builder.updateData(diagnosticReporter.mEmojiCharArray as AssetLoader)
        // Only these two builder types get thermal_state, and the tag is skipped when the state is
        // null.
        if (builder is DiagnosticEventBuilder.AdLoading || builder is DiagnosticEventBuilder.FullscreenSceneShow) {
            (diagnosticReporter.mRootNode as DeviceMetricsRepositoryImpl)
                .getCurrentThermalState()?.let {
                    builder.tags["thermal_state"] = it
                }
        }
        // Runs last so the report sees the fully updated builder; a throw in any earlier step
        // skips it.
        reportBlock()
    } catch (e: Throwable) {
        // Failures while reporting are ignored.
    }
}
