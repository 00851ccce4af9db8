/*
 * Keeps one non-cancelable AlertDialog built from an OfflineBypassConfig on whichever activity is
 * in front. show() records the wanted config and opens the dialog on the activity from
 * hostActivity. The lifecycle callbacks registered in init reopen it on each resumed activity and
 * drop it when its host is destroyed. pause() and hide() clear the wanted config so no later
 * resume brings it back, but only hide() reports HIDDEN and lets SHOWN be reported again. All
 * outcomes reach the caller as BlockingPopupAction names through onPopupEvent.
 */
package adsmanager.core.offline

import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.OfflineBypassConfig
import adsmanager.core.utils.WildLogger
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowInsets
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * AlertDialog-based OfflineBypass popup.
 */
class AndroidBlockingPopup(
    application: Application,
    private val hostActivity: () -> Activity?,
    private val onPopupEvent: (action: String, detail: String?) -> Unit = { _, _ -> },
) : BlockingPopup {
    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                val config = wanted ?: return
                // If a dialog with the same words is already on this very activity, nothing is
                // redone. Otherwise it moves: when going from activity A to B, B's resume
                // dismisses A's dialog and opens a new one on B.
                if (isOpenWith(config) && host?.get() === activity) return
                dismiss()
                showOn(activity, config)
            }
            override fun onActivityDestroyed(activity: Activity) {
                // Only the tracking state is dropped here; wanted stays set, so the next resumed
                // activity shows the popup again.
                if (host?.get() === activity) dismiss()
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    // dialog, showing and host describe the dialog that is open now, are set together in showOn
    // and are cleared together in dismiss.
    private var dialog: AlertDialog? = null
    private var showing: OfflineBypassConfig? = null
    private var host: WeakReference<Activity>? = null
    // The config that ought to be visible; show sets it, while pause and hide clear it, and
    // onActivityResumed reads it.
    private var wanted: OfflineBypassConfig? = null
    // SHOWN is reported once until hide() resets it.
    private var shownReported = false

    // Fields are cleared before the real dismiss, so the popup counts as closed even if dismiss
    // throws. Returns false when no dialog was tracked.
    private fun dismiss(): Boolean {
        val current = dialog ?: return false
        dialog = null
        showing = null
        host = null
        runCatching { if (current.isShowing) current.dismiss() }.onFailure {
            WildLogger.log("[Show] offline_bypass blocking popup could not be dismissed", LogLevel.WARNING, it)
            onPopupEvent(BlockingPopupAction.HIDE_FAILED, it.javaClass.simpleName)
        }
        return true
    }
    // Only title, message and button text are compared, so a config that differs in other fields
    // keeps the open dialog.
    private fun isOpenWith(config: OfflineBypassConfig) =
        dialog?.isShowing == true && showing?.hasSamePopupWords(config) == true

    override fun show(config: OfflineBypassConfig) {
        wanted = config
        if (isOpenWith(config)) return
        dismiss()
        // With no host activity the config stays in wanted, and the next onActivityResumed shows
        // it.
        val activity = hostActivity() ?: return
        showOn(activity, config)
    }

    // Unlike hide(), this reports nothing and keeps shownReported, so showing again after a pause
    // does not report SHOWN a second time.
    override fun pause() {
        wanted = null
        dismiss()
    }

    override fun hide() {
        wanted = null
        dismiss()
        if (shownReported) onPopupEvent(BlockingPopupAction.HIDDEN, null)
        shownReported = false
    }

    private fun showOn(activity: Activity, config: OfflineBypassConfig) {
        // Activities that are finishing or destroyed are skipped; the next resume retries.
        if (activity.isFinishing || activity.isDestroyed) return
        runCatching {
            val dialog = AlertDialog.Builder(
                activity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert,
            )
                .setTitle(config.popupTitle)
                .setMessage(config.popupMessage)
                .setCancelable(false)
                .setPositiveButton(config.popupButton, null)
                .create()
            dialog.setCanceledOnTouchOutside(false)
            keepImmersive(activity, dialog)
            dialog.show()
            // The button listener is replaced after show() because getButton only returns the
            // button once the dialog has been shown. Replacing it also stops the default click
            // handling from dismissing the dialog, so tapping it opens settings while the popup
            // stays up.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                openSettings(activity)
            }
            // State is stored only after show() succeeds; on failure the fields stay null from the
            // earlier dismiss.
            this.dialog = dialog
            showing = config
            host = WeakReference(activity)
            WildLogger.log("[Show] offline_bypass blocking popup shown", LogLevel.INFO)
            if (!shownReported) {
                shownReported = true
                onPopupEvent(BlockingPopupAction.SHOWN, null)
            }
        }.onFailure {
            WildLogger.log("[Show] offline_bypass blocking popup could not be shown", LogLevel.WARNING, it)
            onPopupEvent(BlockingPopupAction.SHOW_FAILED, it.javaClass.simpleName)
        }
    }

    // Copies the activity's system UI flags onto the dialog window so showing it does not bring
    // the bars back. The window is kept non-focusable until it is shown and then made focusable so
    // the button works. restoreBars is true only on R or later when the activity's system bars are
    // hidden.
    private fun keepImmersive(activity: Activity, dialog: AlertDialog) {
        val dialogWindow = dialog.window ?: return
        val activityWindow = activity.window ?: return
        @Suppress("DEPRECATION")
        val systemUiVisibility = activityWindow.decorView?.systemUiVisibility ?: return
        val restoreBars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            activityWindow.decorView?.rootWindowInsets?.isVisible(WindowInsets.Type.systemBars()) == false

        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.setOnShowListener {
            @Suppress("DEPRECATION")
            dialogWindow.decorView?.systemUiVisibility = systemUiVisibility
            if (restoreBars && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialogWindow.insetsController?.hide(WindowInsets.Type.systemBars())
            }
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    private fun openSettings(activity: Activity) {
        var lastError: Throwable? = null
        // Intents are tried in order, and the first one that starts without throwing ends the
        // method. The connectivity panel is included only on Q or later; on older versions its
        // null entry is filtered out.
        for (action in listOf(
            Settings.Panel.ACTION_INTERNET_CONNECTIVITY.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q },
            Settings.ACTION_WIRELESS_SETTINGS,
            Settings.ACTION_SETTINGS,
        ).filterNotNull()) {
            runCatching {
                activity.startActivity(Intent(action))
                onPopupEvent(BlockingPopupAction.SETTINGS_OPENED, null)
                return
            }.onFailure { lastError = it }
        }
        WildLogger.log("[Show] offline_bypass could not open any settings screen", LogLevel.WARNING)
        // Reached only when every intent threw; only the last error's class name is reported.
        onPopupEvent(BlockingPopupAction.SETTINGS_FAILED, lastError?.javaClass?.simpleName)
    }
}
