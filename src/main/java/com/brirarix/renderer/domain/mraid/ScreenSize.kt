/*
 * Holds a width and a height as integers, compared by value.
 */
package com.brirarix.renderer.domain.mraid

data class ScreenSize(val width: Int, val height: Int)
