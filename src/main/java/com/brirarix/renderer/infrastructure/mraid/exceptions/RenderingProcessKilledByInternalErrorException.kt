package com.brirarix.renderer.infrastructure.mraid.exceptions

/**
 * The WebView's rendering process crashed or was killed for a reason other than memory.
 */
class RenderingProcessKilledByInternalErrorException : RuntimeException("WebView rendering process was killed by an internal error")
