/*
 * Provides one shared EventPayload built from two empty strings and two false flags.
 */
package com.moloco.sdk.internal.services.events;

public abstract class EventDefaults {
    public static final EventPayload emptyEvent = new EventPayload("", "", false, false);
}
