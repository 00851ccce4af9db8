package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

/**
 * The settings of one ad network the SDK works with: its network parameters and, per ad format, its
 * mediation parameters. Each network adapter subclasses it with a constructor taking the parameters
 * (NetworkFactory makes it by its bm_networks asset's class). Written from NetworkFactory.
 */
public abstract class NetworkConfig {

    @Nullable
    private final Map<String, Object> networkParams;
    private final Map<AdFormat, Map<String, Object>> mediationConfigs = new EnumMap<>(AdFormat.class);

    protected NetworkConfig(@Nullable Map<String, Object> networkParams) {
        this.networkParams = networkParams;
    }

    public void withMediationConfig(@NonNull AdFormat format, @NonNull Map<String, Object> params) {
        mediationConfigs.put(format, params);
    }
}
