package io.adn.sdk.internal.data.repository;

import java.util.ArrayDeque;

/**
 * Stores asset download metrics.
 */
public final class AssetDownloadMetricsRepositoryImpl {

    // Internal storage for download information
    public final ArrayDeque downloadInfoQueue = new ArrayDeque<>();
}
