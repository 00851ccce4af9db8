package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.WildlifePlatform
import com.beltatia.platform.api.notifications.NotificationImportance
import com.beltatia.platform.api.notifications.NotificationLockScreenVisibility
import com.beltatia.platform.api.notifications.Notifications
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind
import com.beltatia.platform.services.platform.WildlifePlatformImpl

/**
 * Entry point for initializing and disposing the Notifications service of a platform.
 * Initialization refuses a registered instance that is still initializing; one that
 * cannot be initialized again is disposed and replaced with a fresh one from the factory.
 */
@PlatformBindingApi
public object NotificationsStarter {

    public fun initialize(
        platform: WildlifePlatform,
        config: NotificationsInitConfig,
    ): Outcome<Notifications, NotificationsFailure> {
        // Only a platform of this type carries the Notifications factory.
        val impl = platform as? WildlifePlatformImpl
            ?: return failure("The platform was not built by WildlifePlatformBuilder.")
        val factory = impl.notificationsFactory ?: return failure(NOT_IN_BUILD_MESSAGE)
        // The check-and-replace of the registered instance runs under the platform lock;
        // the initialization itself runs after it is released.
        val center = synchronized(impl) {
            val existing = impl.notifications as? NotificationCenterImpl
            // This return leaves initialize directly and releases the lock. An instance
            // mid-initialization is never replaced.
            if (existing != null && existing.isInitializing) return alreadyInitialized()
            // An existing instance is reused only if it can initialize again. Otherwise it is
            // disposed, and the factory output replaces it as the registered instance.
            existing?.takeIf { it.canInitialize() }
                ?: run {
                    existing?.dispose()
                    (factory() as NotificationCenterImpl).also { impl.notifications = it }
                }
        }
        // The new instance stays registered even when its initialization fails, and that failure
        // is returned unchanged.
        return when (val ready = center.initialize(config)) {
            is Outcome.Success -> Outcome.Success(center)
            is Outcome.Failure -> Outcome.Failure(ready.error)
        }
    }

    /**
     * Disposes the currently registered Notifications instance, if there is one.
     */
    public fun dispose(platform: WildlifePlatform) {
        // A platform of any other type has no registered instance, so there is nothing to dispose.
        val impl = platform as? WildlifePlatformImpl ?: return
        // The registered instance is read under the same lock as in initialize.
        (synchronized(impl) { impl.notifications } as? NotificationCenterImpl)?.dispose()
    }

    /** Converts a numeric importance value to its enum. */
    public fun importanceOf(value: Int): NotificationImportance = NotificationImportance.fromValue(value)

    /** Converts a numeric lock-screen visibility value to its enum. */
    public fun lockScreenVisibilityOf(value: Int): NotificationLockScreenVisibility =
        NotificationLockScreenVisibility.fromValue(value)

    public const val NOT_IN_BUILD_MESSAGE: String = "The Notifications service is not in the platform build."

    private fun failure(message: String): Outcome<Notifications, NotificationsFailure> =
        Outcome.Failure(NotificationsFailure(NotificationsFailureKind.GENERAL, message))

    private fun alreadyInitialized(): Outcome<Notifications, NotificationsFailure> =
        Outcome.Failure(
            NotificationsFailure(
                NotificationsFailureKind.INVALID_OPERATION,
                "The Notifications service is already initialized.",
            ),
        )
}
