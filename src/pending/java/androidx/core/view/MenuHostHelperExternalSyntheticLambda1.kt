/*
 * Reacts to lifecycle events with one of four behaviours chosen by classId, reading the two
 * captured objects through casts specific to each branch. Each branch acts only on the events it
 * names and ignores the rest.
 */
package androidx.core.view

import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.f
import io.bidmachine.rendering.internal.controller.f.j
import kotlin.jvm.functions.Function0

/**
 * Shared lifecycle observer; [classId] selects which of the merged observers runs.
 */
class MenuHostHelperExternalSyntheticLambda1(
    @JvmField val classId: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : LifecycleEventObserver {

    /**
     * Any classId other than 0, 1 or 2 falls to the last branch, so 7 behaves like 3.
     */
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (classId) {
            0 -> {
                // Drops the menu provider once its owner is destroyed.
                val helper = receiver as MenuHostHelper
                // Only ON_DESTROY removes the provider, so it stays registered across stop and
                // restart.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    helper.removeMenuProvider(argument as MenuProvider)
                }
            }
            1 -> {
                // Hooks the activity's back-invoked dispatcher up on creation.
                val dispatcher = receiver as OnBackPressedDispatcher
                val activity = argument as ComponentActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    val onBackInvokedDispatcher: OnBackInvokedDispatcher =
                        ComponentActivity.Api33Impl.getOnBackInvokedDispatcher(activity)
                    dispatcher.invokedDispatcher = onBackInvokedDispatcher
                    // This runs after the assignment, so the enabled-callback state reaches the
                    // dispatcher that was just set.
                    dispatcher.updateBackInvokedCallbackState(dispatcher.hasEnabledCallbacks)
                }
            }
            2 -> {
                when (event) {
                    // ON_START casts receiver and ON_STOP casts argument, so a wrong pairing
                    // throws ClassCastException only when that event arrives.
                    Lifecycle.Event.ON_START -> (receiver as f).b.invoke()
                    Lifecycle.Event.ON_STOP -> (argument as j).invoke()
                    else -> {}
                }
            }
            else -> {
                // Runs the current resume and pause callbacks held in state.
                when (event) {
                    // The callback is read from the state when the event arrives, so changing the
                    // value later changes what runs.
                    Lifecycle.Event.ON_RESUME -> ((receiver as MutableState<*>).value as Function0<*>).invoke()
                    Lifecycle.Event.ON_PAUSE -> ((argument as MutableState<*>).value as Function0<*>).invoke()
                    else -> {}
                }
            }
        }
    }
}
