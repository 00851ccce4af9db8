/*
 * Adds the observer to the process-wide lifecycle.
 */
package io.adn.sdk.internal.data.repository

import androidx.lifecycle.ProcessLifecycleOwner

// Регистрация observer в жизненном цикле процесса
internal class AppLifecycleObserverRegisterBlock(private val observer: AppLifecycleObserver) {
    suspend operator fun invoke() {
        runCatching {
            // Exceptions from registration are caught and dropped, so invoke returns normally.
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }
}
