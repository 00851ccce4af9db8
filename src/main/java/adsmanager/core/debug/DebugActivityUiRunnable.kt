package adsmanager.core.debug

/** The UI steps of loading the configuration, run on the UI thread: 3 shows it, 4 ends the load, 5 reports a failure. */
internal class DebugActivityUiRunnable(
    private val activity: DebugActivity,
    private val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            3 -> activity.showCurrentTab()
            4 -> activity.finishPopulating()
            else -> activity.showToast(message = "Failed to load the configuration")
        }
    }
}
