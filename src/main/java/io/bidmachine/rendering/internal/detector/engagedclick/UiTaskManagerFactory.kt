/*
 * Creates a new UIHandlerTaskManager on every call and exposes one shared factory instance.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import io.bidmachine.util.taskmanager.handler.UIHandlerTaskManager

class UiTaskManagerFactory : Function0<UIHandlerTaskManager> {

    companion object {
        val instance = UiTaskManagerFactory()
    }

    override fun invoke(): UIHandlerTaskManager = UIHandlerTaskManager()
}
