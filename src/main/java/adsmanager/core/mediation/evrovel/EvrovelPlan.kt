package adsmanager.core.mediation.evrovel

/**
 * The plan the Optimized load path consumes: the SDK handle plus the timeout and retry values, all
 * taken from [adsmanager.core.configuration.EvrovelConfig].
 */
internal class EvrovelPlan(
    val sdk: IEvrovelSdk,
    val insightTimeoutMs: Long,
    val trackReleaseTimeoutMs: Long,
    val retryDelayMs: Long,
)
