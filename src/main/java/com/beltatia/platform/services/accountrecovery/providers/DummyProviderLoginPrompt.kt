package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.widget.EditText
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog

/**
 * [DummyProviderLoginPrompting] that lets the player type the email an account provider would return. It shows an
 * [AlertDialog] on the current activity asking for an email. On confirm it passes `TEMP_TOKEN` and the typed email;
 * on cancel it cancels the login.
 *
 * If no dialog can be shown — no activity, or the activity disappears before the login is answered —
 * the login is cancelled rather than hanging, so the caller always gets a result.
 */
class DummyProviderLoginPrompt(
    // The activity the dialog is shown on, read when the login is requested.
    private val currentActivity: () -> Activity?,
    // Runs the dialog work on the main thread.
    private val runOnMainThread: (Runnable) -> Unit = { work -> Handler(Looper.getMainLooper()).post(work) },
) : DummyProviderLoginPrompting {
    override fun present(providerName: String, onConfirm: (token: String, email: String) -> Unit, onCancel: () -> Unit) {
        // The activity lookup, the dialog and every callback run on the main thread, so answered
        // and watcher need no locking.
        runOnMainThread {
            val activity = currentActivity()
            if (activity == null) {
                AccountRecoveryLog.e("The Dummy login prompt has no window to show in. The login is canceled.")
                onCancel()
                return@runOnMainThread
            }

            val emailField = EditText(activity).apply {
                hint = EMAIL_LABEL
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                isSingleLine = true
            }

            // Exactly one outcome must fire: a dismiss that follows a button press is a no-op, and a no-button dismissal cancels.
            var answered = false
            // Assigned below before any path can call answer, because buttons, dismiss and destroy
            // can only act after registration and show.
            lateinit var watcher: Application.ActivityLifecycleCallbacks
            fun answer(callback: () -> Unit) {
                // The flag is set before the callback runs, so a dismiss caused by that callback
                // or by the finally block falls through here.
                if (answered) return
                answered = true
                // The login settled, so it stops watching for the activity to disappear.
                activity.application.unregisterActivityLifecycleCallbacks(watcher)
                callback()
            }

            val dialog = AlertDialog.Builder(activity)
                .setTitle("Login into $providerName")
                .setMessage(HINT)
                .setView(emailField)
                .setCancelable(false)
                .setNegativeButton(CANCEL_BUTTON) { dialogInterface, _ ->
                    try {
                        // The finally dismisses even if the callback throws. That dismiss reaches
                        // cancelOnce, which is then a no-op.
                        answer(onCancel)
                    } finally {
                        dialogInterface.dismiss()
                    }
                }
                .setPositiveButton(LOG_IN_BUTTON) { dialogInterface, _ ->
                    val email = emailField.text?.toString().orEmpty()
                    // A null text becomes an empty email, and the email is passed on without any
                    // check.
                    try {
                        answer { onConfirm(AUTH_TOKEN, email) }
                    } finally {
                        dialogInterface.dismiss()
                    }
                }
                .create()

            // If the activity is destroyed while the dialog is up, no button will be pressed. Watch for it and cancel
            // the login so it never hangs.
            val cancelOnce: () -> Unit = {
                answer {
                    AccountRecoveryLog.e("The Dummy login prompt closed with no answer. The login is canceled.")
                    onCancel()
                }
            }
            watcher = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityDestroyed(destroyed: Activity) {
                    // Identity check, so the destruction of any other activity in the app is
                    // ignored.
                    if (destroyed === activity) cancelOnce()
                }
                override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(started: Activity) {}
                override fun onActivityResumed(resumed: Activity) {}
                override fun onActivityPaused(paused: Activity) {}
                override fun onActivityStopped(stopped: Activity) {}
                override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
            }

            // A dismiss with no button press also cancels, via the same guarded path.
            dialog.setOnDismissListener { cancelOnce() }
            // Registered before show so a destroy while the dialog is up is still caught. answer
            // unregisters it once the login settles.
            activity.application.registerActivityLifecycleCallbacks(watcher)
            dialog.show()
        }
    }

    companion object {
        const val EMAIL_LABEL = "Email:"
        const val HINT = "Add an email address to be associated with the current Player Account"
        const val LOG_IN_BUTTON = "Log in"
        const val CANCEL_BUTTON = "Cancel"
        /**
         * The same fixed token is passed for every email.
         */
        const val AUTH_TOKEN = "TEMP_TOKEN"
    }
}
