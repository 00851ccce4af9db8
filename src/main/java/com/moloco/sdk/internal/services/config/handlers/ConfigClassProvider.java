/*
 * Maps an integer config type to the config class that handlers should use.
 */
package com.moloco.sdk.internal.services.config.handlers;

import com.moloco.sdk.internal.configs.CrashReportingConfig;
import com.moloco.sdk.internal.configs.OperationalMetricsConfig;

/**
 * Provides the config class for the given config type.
 */
public final class ConfigClassProvider {
    public final int configType;

    public ConfigClassProvider(int configType) {
        this.configType = configType;
    }

    public final Class getConfigClass() {
        // Only 0 selects CrashReportingConfig. Any other value, for example 1 or -5, falls through
        // to OperationalMetricsConfig.
        switch (configType) {
            case 0:
                return CrashReportingConfig.class;
            default:
                return OperationalMetricsConfig.class;
        }
    }
}
