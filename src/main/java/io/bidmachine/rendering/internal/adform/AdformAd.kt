package io.bidmachine.rendering.internal.adform

import android.view.View
import io.bidmachine.rendering.internal.event.CompletionCallback
import io.bidmachine.rendering.model.AdElementParams
import io.ktor.utils.io.WriterJob

/**
 * An ad form of the renderer: its parameters, its view, its visibility, and whether it is locked.
 */
internal abstract class AdformAd {
    var visibilityLocked = false

    abstract val params: AdElementParams

    abstract fun getView(): View?

    abstract fun setVisibility(visible: Boolean)

    /** Shows or hides the form; [callback] completes the action that asked for it. */
    abstract fun changeVisibility(visible: Boolean, supervisor: WriterJob, callback: CompletionCallback)
}
