package com.moloco.sdk.internal.services.events;

/** Holds the current event. */
public final class EventState {
    /**
     * Starts null and is a plain field, so cross-thread writes need outside synchronization.
     */
    public EventPayload currentEvent;
}
