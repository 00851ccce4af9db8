/*
 * Stand-in for androidx.activity's ComponentActivity (an AAR): an Activity that is a LifecycleOwner, its lifecycle
 * following the Activity's own callbacks (so lifecycle-common's lifecycleScope ends with it), and that hands a back
 * press to its OnBackPressedDispatcher.
 */
package androidx.activity

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycling
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Here it is only a LifecycleOwner with a back-press dispatcher, while the library's
 * ComponentActivity also provides a ViewModelStore and a SavedStateRegistry.
 */
open class ComponentActivity : Activity(), LifecycleOwner {

    private val activityLifecycle = ActivityLifecycle(this)

    override val lifecycle: Lifecycle get() = activityLifecycle

    val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLifecycle.handle(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        activityLifecycle.handle(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        activityLifecycle.handle(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        activityLifecycle.handle(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        activityLifecycle.handle(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        activityLifecycle.handle(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    /** Tells each observer of every event; one added late is brought up to the current state first. */
    private class ActivityLifecycle(private val owner: LifecycleOwner) : Lifecycle() {
        private val observers = CopyOnWriteArrayList<Pair<LifecycleObserver, LifecycleEventObserver>>()
        private var state = State.INITIALIZED

        override val currentState: State get() = state

        override fun addObserver(observer: LifecycleObserver) {
            if (observers.any { it.first === observer }) return
            val eventObserver = Lifecycling.lifecycleEventObserver(observer)
            observers.add(observer to eventObserver)
            var reached = State.INITIALIZED
            while (reached < state && observers.any { it.first === observer }) {
                val event = Event.upFrom(reached) ?: break
                eventObserver.onStateChanged(owner, event)
                reached = event.targetState
            }
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.removeAll { it.first === observer }
        }

        // This stub accepts calls from any thread, unlike the library's LifecycleRegistry, which
        // throws when driven off the main thread.
        fun handle(event: Event) {
            state = event.targetState
            observers.forEach { it.second.onStateChanged(owner, event) }
            if (state == State.DESTROYED) observers.clear()
        }
    }
}
