/*
 * The stages a renderer passes through, from initial to shown.
 */
package com.brirarix.renderer.domain

enum class RendererState {
    INITIAL,
    LOADING,
    LOADED,
    SHOWING,
    SHOWN,
    WEBVIEW_RP_KILLED
}
