package io.bidmachine.rendering.internal

/**
 * A named component that the repeat action starts over.
 */
internal interface LoopTarget {
    fun repeat()
}
