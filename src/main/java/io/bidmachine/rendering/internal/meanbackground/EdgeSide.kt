/*
 * Sides of a rectangle; findEdge reads axis 1 (Left, Right) as scanning x and axis 2 as scanning
 * y.
 */
package io.bidmachine.rendering.internal.meanbackground

internal enum class EdgeSide(val axis: Int) {
    Left(1), Top(2), Right(1), Bottom(2)
}
