package adsmanager.core.internal

import android.app.Activity
import android.view.KeyEvent
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.MotionEvent
import android.view.Window
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap

/**
 * Wraps the window callbacks of activities to report user input (key events and touch-downs)
 * through [onInput], and whether any attached window currently has a finger on the screen
 * through [onTouchingChanged].
 */
class IdleInputHook(
    private val onInput: () -> Unit,
    private val onTouchingChanged: (Boolean) -> Unit = {},
) {
    private val attachedWindows = WeakHashMap<Window, WeakReference<InputReportingCallback>>()

    // Backed by a WeakHashMap, so entries drop automatically once a callback is no longer
    // strongly reachable.
    private val touchingWindows: MutableSet<InputReportingCallback> =
        Collections.newSetFromMap(WeakHashMap())

    // Called by a window's callback when a finger goes down on it.
    fun fingerDown(window: InputReportingCallback) {
        touchingWindows.add(window)
        // Reported on every down, including extra pointers and windows already touching, so
        // listeners can see true repeatedly.
        onTouchingChanged(true)
    }

    fun lastFingerUp(window: InputReportingCallback) {
        // remove returns false for a window not marked as touching, so repeated ups, or detaching
        // a window with no finger down, never report false.
        if (touchingWindows.remove(window) && touchingWindows.isEmpty()) {
            onTouchingChanged(false)
        }
    }

    fun attach(activity: Activity) {
        val window = activity.window ?: return
        val callback = window.callback ?: return
        val existingWindow = attachedWindows[window]?.get()
        if (existingWindow != null && callback !== existingWindow.wrapped) {
            // Already wrapped, or the callback was replaced since; wrapping again would
            // report each event more than once.
            return
        }
        // A callback that is already an InputReportingCallback is kept rather than nested, since
        // nesting would report each event twice.
        val active = callback as? InputReportingCallback ?: InputReportingCallback(callback, onInput, ::fingerDown, ::lastFingerUp).also {
            window.callback = it
        }
        attachedWindows[window] = WeakReference(active)
    }

    fun detachAll() {
        // Windows are about to stop reporting, so any finger still down is treated as lifted.
        if (touchingWindows.isNotEmpty()) {
            touchingWindows.clear()
            onTouchingChanged(false)
        }
        // Collected first and removed afterwards, because removing keys while iterating them would
        // throw; windows whose callback was replaced stay attached.
        val unwrappedWindows = attachedWindows.keys
            .mapNotNull { window ->
                val active = window.callback as? InputReportingCallback ?: return@mapNotNull null
                window.callback = active.wrapped
                window
            }
        unwrappedWindows.forEach { attachedWindows.remove(it) }
    }

    class InputReportingCallback(
        val wrapped: Window.Callback,
        private val onInput: () -> Unit,
        private val onFingerDown: (InputReportingCallback) -> Unit,
        private val onLastFingerUp: (InputReportingCallback) -> Unit,
    ) : Window.Callback by wrapped {
        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            onInput()
            return wrapped.dispatchKeyEvent(event)
        }

        override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    onInput()
                    onFingerDown(this)
                }
                // Only the end of the whole gesture clears the window; a secondary finger lifting
                // (ACTION_POINTER_UP) keeps it flagged as touching.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onLastFingerUp(this)
            }
            // Every event reaches the wrapped callback, whatever was reported.
            return wrapped.dispatchTouchEvent(event)
        }

        override fun onDetachedFromWindow() {
            wrapped.onDetachedFromWindow()
            // A window leaving while a finger is down would stay flagged as touching.
            onLastFingerUp(this)
        }

        // Delegation `by wrapped` skips Window.Callback's Java default methods, so these two are
        // handed on by hand (else the game's activity never hears them).
        override fun onProvideKeyboardShortcuts(data: MutableList<KeyboardShortcutGroup>?, menu: Menu?, deviceId: Int) =
            wrapped.onProvideKeyboardShortcuts(data, menu, deviceId)

        override fun onPointerCaptureChanged(hasCapture: Boolean) = wrapped.onPointerCaptureChanged(hasCapture)
    }
}
