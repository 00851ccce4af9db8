package io.bidmachine.rendering.model

/**
 * Binds a side of an element to the element with [targetId], or to its parent when none has it.
 */
class SideBindParams(val targetId: String?, val side: Int)
