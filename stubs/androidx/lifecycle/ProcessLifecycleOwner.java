// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, AAR only): the process
// is taken as in the foreground, so an observer added is brought up to RESUMED at once.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final Lifecycle lifecycle = new Lifecycle() {
        private final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (!observers.addIfAbsent(observer) || !(observer instanceof LifecycleEventObserver)) return;
            LifecycleEventObserver events = (LifecycleEventObserver) observer;
            events.onStateChanged(INSTANCE, Event.ON_CREATE);
            events.onStateChanged(INSTANCE, Event.ON_START);
            events.onStateChanged(INSTANCE, Event.ON_RESUME);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return State.RESUMED;
        }
    };

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
