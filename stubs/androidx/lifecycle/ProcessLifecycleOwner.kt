/*
 * Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner (an AAR, not a plain jar): only
 * get(). The process counts as in the foreground (RESUMED); an observer added is brought up to that state,
 * as the real registry does, which takes observers on the main thread only.
 */
package androidx.lifecycle

class ProcessLifecycleOwner private constructor() : LifecycleOwner {

    override val lifecycle: Lifecycle = object : Lifecycle() {
        private val observers = java.util.concurrent.CopyOnWriteArrayList<LifecycleObserver>()

        override val currentState: State get() = State.RESUMED

        override fun addObserver(observer: LifecycleObserver) {
            check(android.os.Looper.getMainLooper().isCurrentThread) { "Method addObserver must be called on the main thread" }
            if (!observers.addIfAbsent(observer)) return
            // lifecycle-common's own adapter, as the real registry uses: a DefaultLifecycleObserver, a
            // LifecycleEventObserver, or an observer whose methods carry @OnLifecycleEvent.
            Lifecycling.lifecycleEventObserver(observer).run {
                onStateChanged(this@ProcessLifecycleOwner, Event.ON_CREATE)
                onStateChanged(this@ProcessLifecycleOwner, Event.ON_START)
                onStateChanged(this@ProcessLifecycleOwner, Event.ON_RESUME)
            }
        }

        override fun removeObserver(observer: LifecycleObserver) {
            check(android.os.Looper.getMainLooper().isCurrentThread) { "Method removeObserver must be called on the main thread" }
            observers.remove(observer)
        }
    }

    companion object {
        private val instance = ProcessLifecycleOwner()

        @JvmStatic
        fun get(): LifecycleOwner = instance
    }
}
