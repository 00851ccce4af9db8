/*
 * A zero-argument callback on a NativeVideoMediaViewModel: classId 0 does nothing, any other
 * classId marks rendering as successful, and invoke always returns Unit.
 */
package io.adn.sdk.internal.ui.nativead.compose

import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel

internal class NativeAdMediaContentLambda5(private val model: NativeVideoMediaViewModel, private val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when(this.classId) {
            0 -> {
                // No action for this callback.
            }
            else -> {
                model.renderingState = RenderingState.Success
            }
        }
        return Unit
    }
}
