package io.adn.sdk.internal.data.repository.player;

import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.DurationKt;

/**
 * Maximum wall-clock time (120 seconds) allowed for a single streaming-URL preload.
 */
public abstract class StreamingVideoLoaderKt {
    public static final long PRELOAD_TIMEOUT;

    static {
        Duration.Companion companion = Duration.Companion;
        // 120 seconds, stored as the raw long form of a Kotlin Duration.
        PRELOAD_TIMEOUT = DurationKt.toDuration(120, DurationUnit.SECONDS);
    }
}
