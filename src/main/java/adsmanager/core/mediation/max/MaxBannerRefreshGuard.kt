package adsmanager.core.mediation.max

/**
 * Tracks banner refresh state across pause and resume: whether a resume is owed from a pause,
 * whether the last load failed, and whether a refresh is awaited after resume.
 */
internal class MaxBannerRefreshGuard(private val enabled: Boolean) {

    @Synchronized
    fun onLoadStarted() {
        loadInFlight = true
        hasRequestedLoad = true
    }

    @Synchronized
    fun onRefreshActivity() {
        awaitingRefreshAfterResume = false
        hasRequestedLoad = true
    }

    @Synchronized
    fun onPause() {
        resumeOwed = true
        awaitingRefreshAfterResume = false
    }

    @Synchronized
    fun onResumed(): Boolean {
        // Only a banner that has requested a load before waits for a refresh after resume.
        awaitingRefreshAfterResume = enabled && hasRequestedLoad
        return awaitingRefreshAfterResume
    }

    @Synchronized
    fun onStalledRefreshCheck(refreshActive: Boolean, onScreen: Boolean): StalledCheckAction = when {
        // An in-flight load wins over everything else, whether the banner is on screen or not.
        !enabled || !refreshActive || !awaitingRefreshAfterResume || loadInFlight -> StalledCheckAction.NONE
        // Off screen, the check is deferred instead of loading.
        !onScreen -> StalledCheckAction.RESCHEDULE
        else -> StalledCheckAction.LOAD
    }

    /** True when the last load failed and no load is in flight. */
    @Synchronized
    fun shouldLoadOnResume(): Boolean = enabled && lastLoadFailed && !loadInFlight

    /**
     * Records a finished load and returns the action owed from an earlier pause, reading and
     * clearing the owed flag under the same lock.
     */
    @Synchronized
    fun onLoadSettled(filled: Boolean, refreshActive: Boolean): SettleAction {
        loadInFlight = false
        awaitingRefreshAfterResume = false
        lastLoadFailed = !filled
        // Read and cleared together, so an owed resume is returned by one settle only.
        val owed = resumeOwed
        resumeOwed = false
        if (!enabled || !owed || !refreshActive) return SettleAction.NONE
        // A failed load after a pause needs a fresh load as well as the resume.
        return if (filled) SettleAction.RESUME else SettleAction.RESUME_AND_LOAD
    }

    @Synchronized
    fun reset() {
        lastLoadFailed = false
        loadInFlight = false
        resumeOwed = false
        awaitingRefreshAfterResume = false
        hasRequestedLoad = false
    }

    /** Action to take once a load has settled. */
    enum class SettleAction { NONE, RESUME, RESUME_AND_LOAD }

    /** Action to take on a stalled-refresh check. */
    enum class StalledCheckAction { NONE, RESCHEDULE, LOAD }

    /**
     * Every field is read and written only inside the synchronized methods.
     */
    private var lastLoadFailed = false
    private var awaitingRefreshAfterResume = false
    private var loadInFlight = false
    private var resumeOwed = false
    private var hasRequestedLoad = false
}
