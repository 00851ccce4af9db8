/*
 * Builds the tracking-transparency service from a Context-only dependency bundle, passing caller
 * options to TrackingTransparencyImpl only when they are supplied.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context

import com.beltatia.platform.api.trackingtransparency.TrackingTransparency
import com.beltatia.platform.api.trackingtransparency.TrackingTransparencyOptions
import com.beltatia.platform.services.trackingtransparency.TrackingTransparencyDependencies
import com.beltatia.platform.services.trackingtransparency.TrackingTransparencyImpl

/** Assembles the [TrackingTransparencyImpl] with its dependency bundle. */
internal object TrackingTransparencyComposer {
    /**
     * Returns the public TrackingTransparency type rather than the Impl, and each call builds a
     * new instance.
     */
    fun make(
        context: Context,
        options: TrackingTransparencyOptions?,
    ): TrackingTransparency {
        // Context is the only dependency the bundle takes.
        val deps = TrackingTransparencyDependencies(context = context)
        // No caller options → let the impl use its default options.
        return if (options == null) {
            TrackingTransparencyImpl(dependencies = deps)
        } else {
            TrackingTransparencyImpl(dependencies = deps, options = options)
        }
    }
}
