/*
 * Shows or hides an AdformAd as a Task2 meant to run on the UI thread. The Type chosen at
 * construction fixes the visibility flag, which is passed to changeVisibility together with the
 * supervisor job and the failure callback. If changeVisibility throws, onSuccess is still invoked
 * once and the original throwable propagates.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.Task2
import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.rendering.internal.event.CompletionCallback
import io.ktor.utils.io.WriterJob

/**
 * target is typed Any and cast to AdformAd only inside onRun, so callers must pass an AdformAd.
 */
internal class AdFormActionTask(
    private val target: Any,
    private val onSuccess: CompletionCallback,
    private val supervisor: WriterJob,
    private val onFailure: CompletionCallback,
    private val type: Type
) : Task2 {

    enum class Type { Show, Hide }

    override fun onRun() {
        // Show maps to true and Hide to false, and the when covers every Type, so a new constant
        // forces a decision here.
        val visible = when (type) {
            Type.Show -> true
            Type.Hide -> false
        }
        try {
            (target as AdformAd).changeVisibility(visible, supervisor, onFailure)
        } catch (e: Throwable) {
            // Still complete the action before rethrowing
            try {
                // An exception from onSuccess itself is swallowed, so the caller receives e rather
                // than a secondary error.
                onSuccess.invoke()
            } catch (ignored: Throwable) {
            }
            throw e
        }
    }
}
