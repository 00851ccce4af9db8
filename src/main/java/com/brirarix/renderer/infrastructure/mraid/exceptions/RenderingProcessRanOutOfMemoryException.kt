package com.brirarix.renderer.infrastructure.mraid.exceptions

/**
 * The system killed the WebView's rendering process to reclaim memory.
 */
class RenderingProcessRanOutOfMemoryException : RuntimeException("WebView rendering process ran out of memory")
