package io.bidmachine.util

import io.bidmachine.util.taskmanager.handler.UIHandlerTaskManager

/**
 * The SDK's shared UI-thread task manager.
 */
object UiUtils {
    @JvmField
    val TASK_MANAGER = UIHandlerTaskManager()
}
