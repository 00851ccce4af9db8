/*
 * Adapts the Analytics interface to the AnalyticsWrapper singleton by turning each parameter value
 * into its toString form before forwarding the event.
 */
package com.eldatec.libs.ads.binding;

import com.eldatec.libs.ads.core.domain.Analytics;
import com.eldatec.libs.analytics.unity.AnalyticsWrapper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AnalyticsBinding implements Analytics {

    @Override
    public void sendEvent(@NotNull String event, @NotNull Map<String, ?> parameters) {
        Map<String, String> stringParamsMap = new HashMap<>();
        for (Map.Entry<String, ?> param: parameters.entrySet()) {
            // For example, an Integer 3 becomes "3".
            stringParamsMap.put(param.getKey(), param.getValue().toString());
        }
        AnalyticsWrapper.instance.sendEvent(event, stringParamsMap);
    }

}
