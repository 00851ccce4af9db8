package adsmanager.core.debug

import kotlinx.coroutines.delay

private const val TAG = "DebugActivity"

/**
 * Auto-update memory status every 2 seconds while the memory tab is visible
 */
suspend fun DebugActivity.autoMemoryStatusUpdates() {
    // The tab is rechecked only after each wait, so stopping can lag a tab change by up to five
    // seconds.
    while (currentVisibleTab == 2) {
        try {
            refreshMemoryDebugStatus()
            delay(2000) // Update every 2 seconds
        } catch (e: Exception) {
            log("Error in auto memory status updates: ${e.message}")
            delay(5000) // Longer delay on error
        }
    }

    log("Auto memory status updates stopped (left Memory tab)")
}
