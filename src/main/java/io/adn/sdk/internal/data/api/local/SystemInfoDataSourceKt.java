package io.adn.sdk.internal.data.api.local;

import kotlin.text.Regex;

/**
 * Regex patterns for CPU information detection.
 */
public abstract class SystemInfoDataSourceKt {
    /**
     * Needs at least one digit, so under a full match "cpu0" and "cpu12" pass, but "cpu" and
     * "cpufreq" do not.
     */
    public static final Regex CPU_DIR_REGEX = new Regex("cpu[0-9]+");
}
