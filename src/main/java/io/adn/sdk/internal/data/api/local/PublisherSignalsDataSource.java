package io.adn.sdk.internal.data.api.local;

import java.util.LinkedHashMap;

/**
 * Keeps publisher signals that are in effect for new ad requests.
 */
public final class PublisherSignalsDataSource {

    // LinkedHashMap keeps insertion order; overwriting a key replaces its value
    public final LinkedHashMap<String, Object> signalsMap = new LinkedHashMap<>();

    /**
     * Both stay null until assigned.
     */
    public String signalsJson;
    public String signalsContext;

}
