/*
 * Passes single-argument callbacks to a NativeImageMediaViewModel, and the classId fixed at
 * construction selects the branch. Coil painter success and error states set the rendering state.
 * View attachment and visible-percentage changes are forwarded as they are, and any classId above
 * 2 is handled as a Float visibility update.
 */
package io.adn.sdk.internal.ui.nativead.compose

import android.view.View
import coil.compose.AsyncImagePainter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.nativead.NativeImageMediaViewModel
import io.adn.sdk.internal.ui.nativead.state.NativeAdImageUiState
import kotlinx.coroutines.flow.update

internal class NativeAdMediaContentLambda9(private val model: NativeImageMediaViewModel, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(this.classId) {
            0 -> {
                // The cast only checks the argument type; the success state itself is not read.
                p1 as AsyncImagePainter.State.Success
                model.renderingState = RenderingState.Success
                // Rendering is notified only when the visible percentage is above 0.01.
                if (!(model.currentVisiblePercent <= 0.01f)) {
                    model.notifyMediaRendered()
                }
            }
            1 -> {
                val e = p1 as AsyncImagePainter.State.Error
                var message = e.result.throwable.message
                // A throwable without a message falls back to a fixed text, so the failure always
                // carries one.
                if (message == null) {
                    message = "load Image error"
                }
                model.renderingState = RenderingState.Failure(AdException(AdError.AssetRenderingError, message))
                // The state keeps its uuid, but its data becomes the asset URL. MutableStateFlow
                // skips values equal to the current one, so nothing new is emitted if data already
                // equals that URL.
                model._uiState.update {
                    NativeAdImageUiState(it.uuid, model.asset.url)
                }
            }
            2 -> {
                val view = p1 as View
                model.onViewAttached(view)
            }
            else -> {
                val floatValue = p1 as Float
                model.onViewVisiblePercentChanged(floatValue)
            }
        }
        return Unit
    }
}
