package adsmanager.core

/**
 * Fixed placement id reserved for the global banner.
 */
private const val GLOBAL_BANNER_PLACEMENT = "global-banner"

/** Longest the SDK waits for an in-flight ad to become ready. */
private const val SHOW_WAIT_MAX_MS = 60_000L

/** How often the show wait re-checks while an ad is in flight. */
private const val SHOW_WAIT_POLL_MS = 250L

/** Fallback reason for an opportunity failure. */
private const val UNKNOWN_OPPORTUNITY_FAILURE_REASON = "unknown"
