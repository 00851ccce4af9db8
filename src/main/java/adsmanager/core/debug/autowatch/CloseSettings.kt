package adsmanager.core.debug.autowatch

import adsmanager.core.debug.DebugPreferences
import android.content.Context
import android.content.Intent

/**
 * Whether the auto-close engine runs: the console's toggle, kept in the debug preferences, unless
 * the launch asked for the closer ([AdHocCloser.LAUNCH_EXTRA]), which overrides it for this run.
 */
object CloseSettings {

    /** What the launch extra asked for, or null when the launch did not say. */
    private var launchRequest: Boolean? = null

    fun readLaunchExtras(intent: Intent?) {
        launchRequest = if (intent?.hasExtra(AdHocCloser.LAUNCH_EXTRA) == true) AdHocCloser.isRequested(intent) else null
    }

    fun isAutoCloseEnabled(context: Context): Boolean =
        launchRequest ?: DebugPreferences.isAutoCloseEnabled(context)

    /** The console's choice, which replaces what the launch asked for. */
    fun setAutoCloseEnabled(context: Context, enabled: Boolean) {
        launchRequest = null
        DebugPreferences.setAutoCloseEnabled(context, enabled)
    }

    /** The settings the engine starts with become the kept ones, so a launch's request lasts. */
    fun apply(context: Context) {
        launchRequest?.let { DebugPreferences.setAutoCloseEnabled(context, it) }
        launchRequest = null
    }
}
