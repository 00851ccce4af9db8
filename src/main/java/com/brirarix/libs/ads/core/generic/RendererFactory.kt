/*
 * Wraps Renderer.forType in an instance method, passing payload, media type and context through
 * unchanged.
 */
package com.brirarix.libs.ads.core.generic

import android.content.Context
import com.brirarix.renderer.Renderer

class RendererFactory {
    fun create(payload: String, mediaType: Renderer.MediaType, context: Context): Renderer =
        Renderer.forType(payload, mediaType, context)
}
