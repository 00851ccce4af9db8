package com.beltatia.platform.services.notifications

/**
 * Supplies app foreground/background state to the notifications service.
 */
public interface NotificationsLifecycleSource {
    /** Whether the app is currently in the foreground. */
    public fun isInForeground(): Boolean

    /**
     * Subscribes to foreground/background transitions, invoking [onForeground] when the app comes
     * to the foreground and [onBackground] when it goes to the background. Returns a function that
     * unsubscribes.
     */
    public fun subscribe(onForeground: () -> Unit, onBackground: () -> Unit): () -> Unit
}
