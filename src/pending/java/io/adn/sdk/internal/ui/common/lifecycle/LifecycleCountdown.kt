package io.adn.sdk.internal.ui.common.lifecycle

import kotlinx.coroutines.delay

// Decrements the remaining time by one tick per tick interval until it reaches zero.
internal suspend fun LifecycleCountdown.countDown() {
    if (remaining.value <= 0L) return

    // The first decrement waits one full interval.
    delay(tickMillis)

    while (true) {
        if (remaining.value > 0L) {
            // Clamped, so 300 left with a 1000 tick gives 0, not -700.
            remaining.value = (remaining.value - tickMillis).coerceAtLeast(0L)
        }

        if (remaining.value <= 0L) return

        delay(tickMillis)
    }
}
