/*
 * Stand-in for androidx.activity's OnBackPressedDispatcher and OnBackPressedCallback (an AAR): the last enabled
 * callback added takes a back press; with none, the Activity's own back handling runs.
 */
package androidx.activity

import java.util.concurrent.CopyOnWriteArrayList

class OnBackPressedDispatcher(private val fallback: Runnable) {
    private val callbacks = CopyOnWriteArrayList<OnBackPressedCallback>()

    fun addCallback(callback: OnBackPressedCallback) {
        callbacks.add(callback)
        callback.dispatcher = this
    }

    internal fun remove(callback: OnBackPressedCallback) {
        callbacks.remove(callback)
    }

    fun onBackPressed() {
        callbacks.lastOrNull { it.isEnabled }?.handleOnBackPressed() ?: fallback.run()
    }
}

abstract class OnBackPressedCallback(enabled: Boolean) {
    var isEnabled: Boolean = enabled
    internal var dispatcher: OnBackPressedDispatcher? = null

    abstract fun handleOnBackPressed()

    fun remove() {
        dispatcher?.remove(this)
        dispatcher = null
    }
}
