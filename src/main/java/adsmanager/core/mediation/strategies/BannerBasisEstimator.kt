package adsmanager.core.mediation.strategies

/**
 * Estimates the banner expectation ([BannerBasis]) from recent banner stamps. Each stamp's age is
 * measured in foreground-eligible seconds via [timeline]; every stamp up to and including the last one
 * (before the newest) whose age exceeds the entry TTL is discarded, so the newest stamp is always kept.
 */
internal object BannerBasisEstimator {
    fun estimate(stamps: List<BannerStamp>, timeline: EligibleTimeline, rawNow: Double, settings: BannerBasisSettings): BannerBasis {
        if (stamps.isEmpty()) return BannerBasis()
        val eligibleMs = stamps.map { timeline.eligibleBetween(it.rawSeconds, rawNow) }
        val last = eligibleMs.size - 1
        var start = 0
        // The loop stops before the last index, so the newest stamp is always kept. start ends
        // just past the last older stamp whose age exceeds the TTL.
        for (i in 0 until last) {
            if (eligibleMs[i] > settings.bannerBufferEntryTtlSeconds) start = i + 1
        }
        val recentStamps = stamps.subList(start, stamps.size)
        val n = recentStamps.size
        val openGapMs = eligibleMs.last()
        val last2TotalMs = eligibleMs[start]
        val closedRefresh =
            if (n >= 2) (last2TotalMs - openGapMs) / (n - 1) else 0.0
        // With the same ages, 90 / 3 = 30, so the refresh is 40.
        val rawRefresh = if (n >= 2) maxOf(closedRefresh, last2TotalMs / n) else openGapMs
        // The floor of at least 0.001 keeps the refresh from being zero.
        val refresh = maxOf(minOf(rawRefresh, settings.bannerDurationCeilSeconds), maxOf(settings.bannerDurationFloorSeconds, 0.001))
        val mean = recentStamps.sumOf { it.revenue } / n
        return BannerBasis(mean, refresh, n, true, openGapMs, closedRefresh, eligibleMs.subList(start, eligibleMs.size))
    }
}
