/*
 * Builds a message from the ref's element as it is when invoked, not when constructed; kind 0
 * requires that element to be a String or null.
 */
package io.bidmachine.rendering.internal.event

import kotlin.jvm.internal.Ref

internal class ViewRefMessage(private val ref: Ref.ObjectRef<*>, private val kind: Int) : Function0<String?> {
    override fun invoke(): String? = when (kind) {
        0 -> ref.element as String?
        else -> "Check failed: view is completely clipped - ${ref.element}"
    }
}
