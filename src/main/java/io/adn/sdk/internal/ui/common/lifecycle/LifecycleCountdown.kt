package io.adn.sdk.internal.ui.common.lifecycle

import com.google.android.gms.internal.ads.zzbtp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// Decrements the remaining time by one tick per tick interval until it reaches zero.
internal suspend fun zzbtp.countDown() {
    @Suppress("UNCHECKED_CAST")
    val remaining = zzb as MutableStateFlow<Long>
    val tickMillis = zzc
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
