/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name com.google.firebase.iid.GmsRpc
 * (not a Firebase class): here a video's tracking as mapToAdVideoTracking makes it from the VAST linear
 * tracking: the events' URLs, and the progress trackers by time and by percentage, each earliest first.
 */
package com.google.firebase.iid;

import io.adn.sdk.internal.domain.model.ad.PercentageOffsetTracker;
import io.adn.sdk.internal.domain.model.ad.TimeOffsetTracker;
import io.adn.sdk.internal.domain.model.ad.VastLinearTracking;
import java.util.List;

public final class GmsRpc {
    public final VastLinearTracking events;
    public final List<TimeOffsetTracker> timeTrackers;
    public final List<PercentageOffsetTracker> percentageTrackers;

    public GmsRpc(VastLinearTracking events, List<TimeOffsetTracker> timeTrackers, List<PercentageOffsetTracker> percentageTrackers) {
        this.events = events;
        this.timeTrackers = timeTrackers;
        this.percentageTrackers = percentageTrackers;
    }
}
