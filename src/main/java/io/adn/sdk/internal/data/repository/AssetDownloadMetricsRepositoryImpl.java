package io.adn.sdk.internal.data.repository;

import io.adn.sdk.internal.domain.model.analytics.AssetDownloadInfo;

import java.util.ArrayDeque;

/**
 * Stores asset download metrics.
 */
public final class AssetDownloadMetricsRepositoryImpl {

    // Internal storage for download information
    public final ArrayDeque<AssetDownloadInfo> downloadInfoQueue = new ArrayDeque<>();
}
