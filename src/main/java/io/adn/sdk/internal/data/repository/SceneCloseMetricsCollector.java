/*
 * Mutable record of one scene session. The asset identity and close delay are fixed at
 * construction, while timestamps, interaction counters, swipe totals and duration lists are
 * written directly by other code as the scene runs. No methods or locking are provided here, so
 * callers own every update.
 */
package io.adn.sdk.internal.data.repository;

import io.adn.sdk.internal.domain.model.ad.SceneCloseType;

import java.util.ArrayList;

/**
 * Collects metrics for a playable scene during its lifecycle.
 *
 * Tracks timing data (show/close timestamps) and user interaction counters
 * (clicks, swipes, touches) during a scene session.
 */
public final class SceneCloseMetricsCollector {
    public final String assetId;

    public final String assetType;

    public final int closeDelaySeconds;

    public Long closeButtonVisibleTime;


    public Long sceneShowTime;


    public Long sceneCloseTime;


    public SceneCloseType closeType;

    public boolean gameStarted;

    public Long gameStartedTime;

    public Boolean wonGame;

    public int ctaClickCount;

    public int touchCount;

    public int swipeCount;

    public double totalSwipeDuration;

    public String detectedFramework;

    public final ArrayList< Double > redirectionDurations;

    public final ArrayList< Double > backgroundDurations;

    public long accumulatedBackgroundTime;

    public long accumulatedRedirectionTime;

    public Long lastRedirectionStartTime;

    public Long lastBackgroundTime;

    public boolean isSkipped;

    /**
     * closeType starts as USER and stays USER unless another type is assigned. The nullable Long
     * timestamps and wonGame start null, and the counters and accumulated times start at zero.
     */
    public SceneCloseMetricsCollector ( String assetId, String assetType, int closeDelaySeconds ) {
        this.assetId = assetId;
        this.assetType = assetType;
        this.closeDelaySeconds = closeDelaySeconds;
        this.closeType = SceneCloseType.USER;
        this.redirectionDurations = new ArrayList< Double >();
        this.backgroundDurations = new ArrayList< Double >();
    }
}
