/*
 * Gives parameterless factories for the task manager, the logger and the background component,
 * each usable wherever a () -> Any is expected.
 */
package io.bidmachine.rendering.internal.meanbackground

import io.bidmachine.rendering.utils.RenderingLoggerInstance
import io.bidmachine.util.taskmanager.handler.UIHandlerTaskManager

// Creates one of the default components, selected by kind.
internal class ComponentFactory private constructor(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        // Each call builds a new instance. Any kind other than 0 or 1 yields
        // MeanBackgroundComponent.
        return when (kind) {
            0 -> UIHandlerTaskManager()
            1 -> RenderingLoggerInstance()
            else -> MeanBackgroundComponent()
        }
    }

    /**
     * Three shared factories, one for each kind.
     */
    companion object {
        val taskManagerFactory = ComponentFactory(0)
        val loggerFactory = ComponentFactory(1)
        val defaultComponentFactory = ComponentFactory(2)
    }
}
