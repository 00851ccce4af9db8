/*
 * Holds one shared map from string ids to renderers; putting an id that is already there replaces
 * its renderer.
 */
package com.brirarix.renderer.domain

import com.brirarix.renderer.Renderer

object RendererLocator {
    var renderers: MutableMap<String, Renderer> = mutableMapOf()

    operator fun get(id: String): Renderer? {
        return renderers[id]
    }

    fun put(id: String, renderer: Renderer) {
        renderers[id] = renderer
    }

    fun remove(id: String) {
        renderers.remove(id)
    }
}
