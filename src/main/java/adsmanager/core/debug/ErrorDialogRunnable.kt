/*
 * Shows an error dialog with the exception message on whatever thread runs it.
 */
package adsmanager.core.debug

private class ErrorDialogRunnable(
    private val activity: DebugActivity,
    private val e: Exception,
    private val classId: Int
) : Runnable {
    override fun run() {
        // classId 0 gives the re-initialization texts; any other value gives the refresh-failure
        // texts.
        when (classId) {
            0 -> activity.showErrorDialog("Re-initialization Failed", "Failed to re-initialize SDK: ${e.message}", "❌")
            else -> activity.showErrorDialog("Refresh Failed", "Failed to refresh configuration: ${e.message}", "❌")
        }
    }
}
