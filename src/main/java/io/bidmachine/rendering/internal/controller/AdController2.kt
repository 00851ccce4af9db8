package io.bidmachine.rendering.internal.controller

import android.util.Log

/**
 * The renderer's controller as its named actions see it: the ad's targets and components by name,
 * and the log of an action whose name finds nothing or a component of the wrong type.
 */
internal class AdController2(
    val logTag: String,
    private val targets: Map<String, Any>,
    private val components: Map<String, Any>
) {

    fun findTarget(name: String): Any? = targets[name]

    fun findComponent(name: String): Any? = components[name]

    fun onTargetNotFound(action: String, name: String) {
        Log.w(logTag, "$action: target '$name' not found")
    }

    fun onTargetTypeMismatch(action: String, name: String, type: String) {
        Log.w(logTag, "$action: target '$name' is not a $type")
    }

    companion object {
        @JvmStatic
        fun logMissingComponent(controller: AdController2, action: String, name: String) {
            Log.w(controller.logTag, "$action: component '$name' not found")
        }

        @JvmStatic
        fun logWrongComponentType(controller: AdController2, action: String, name: String, type: String) {
            Log.w(controller.logTag, "$action: component '$name' is not a $type")
        }
    }
}
