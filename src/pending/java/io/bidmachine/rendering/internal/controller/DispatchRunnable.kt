/*
 * Task2 that, for classId 0, applies a ClickAreaFactory to a ClickDispatcher, and for any other
 * classId passes a String to a UrlTarget's handleUrl. The casts throw if the types don't match the
 * branch.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.iab.utils.ClickAreaFactory
import io.bidmachine.rendering.internal.ClickDispatcher
import io.bidmachine.rendering.internal.Task2
import io.bidmachine.rendering.internal.UrlTarget

internal class DispatchRunnable(
    private val classId: Int,
    private val target: Any,
    private val arg: Any
) : Task2 {

    override fun onRun() {
        if (classId == 0) {
            (target as ClickDispatcher).applyClickArea(arg as ClickAreaFactory)
        } else {
            (target as UrlTarget).handleUrl(arg as String)
        }
    }
}
