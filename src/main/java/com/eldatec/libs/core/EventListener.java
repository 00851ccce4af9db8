package com.eldatec.libs.core;

/**
 * Receives the events fired through {@link EventManager}; returning true consumes the event.
 */
public interface EventListener {

    boolean onEventReceived(Object event);

}
