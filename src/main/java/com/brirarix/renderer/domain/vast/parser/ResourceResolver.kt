/*
 * Fetches the text found at a URL, such as a VAST document.
 */
package com.brirarix.renderer.domain.vast.parser

interface ResourceResolver {
    fun getResource(url: String): String
}
