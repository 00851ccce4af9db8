package io.adn.sdk.internal.data.repository;

import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.DurationKt;

/**
 * @brief Timeout applied to ad file downloads (120 seconds).
 */
public abstract class AdFileLoaderImplKt {
    /**
     * Holds the raw long form of a Kotlin Duration, not a plain count of seconds or milliseconds,
     * so read it back through Duration.
     */
    public static final long DOWNLOAD_TIMEOUT;

    static {
        Duration.Companion companion = Duration.Companion;
        DOWNLOAD_TIMEOUT = DurationKt.toDuration(120, DurationUnit.SECONDS);
    }
}
