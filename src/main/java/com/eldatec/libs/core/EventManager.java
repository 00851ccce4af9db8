/*
 * A process-wide singleton that hands events to registered listeners, in registration order, on
 * the main thread. fire posts a task to the main looper; that task copies the listener set under
 * the instance lock and offers the event to each listener until one returns true. A listener that
 * throws is logged and the next listener still gets the event. Listener changes take the same
 * lock, so they can come from any thread and take effect for later deliveries.
 */
package com.eldatec.libs.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An event manager with no hierarchy or priority support; events are delivered on the main thread.
 */
public class EventManager {

    private static final EventManager instance = new EventManager();

    /**
     * LinkedHashSet keeps registration order and ignores a second registration of an equal
     * listener.
     */
    private final Set<EventListener> listeners = new LinkedHashSet<>();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static EventManager get() {
        return instance;
    }

    public void fire(final Object event) {
        Logger.log(this, "Firing event: %s", event);
        // Null events are logged but never posted.
        if (event == null) {
            return;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<EventListener> snapshot;
                synchronized (EventManager.this) {
                    snapshot = new ArrayList<>(listeners);
                }
                for (EventListener listener : snapshot) {
                    try {
                        if (listener.onEventReceived(event)) {
                            Logger.log(this, "Event listener %s consumed event %s", listener, event);
                            // A true return stops delivery, so later listeners never see a
                            // consumed event.
                            break;
                        }
                    } catch (Exception e) {
                        Logger.warn(this, "Event listener threw exception", e);
                    }
                }
            }
        });
    }

    public synchronized void register(EventListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener) {
        this.listeners.remove(listener);
    }

    public synchronized void unregister(Class<?> type) {
        for (Iterator<EventListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            // Matches only the exact runtime class; subclasses of type are kept.
            if (type.equals(iterator.next().getClass())) {
                iterator.remove();
            }
        }
    }

}
