package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog

/**
 * An activity that runs the Facebook login and hands the result to [FacebookLoginRouter].
 *
 * It keeps the pending request id across recreation, so a recreated activity can still receive the login result,
 * and finishes at once when the login has already settled.
 */
class FacebookLoginActivity : Activity() {
    // The Facebook SDK's activity-result dispatcher; the LoginManager delivers the result to it through this activity's callbacks.
    private var callbackManager: CallbackManager? = null

    /** The id of the started login — set when the login starts or when a recreation finds its pending result. */
    private var requestId: Int = NO_REQUEST
    /** Set once the result is handed to the router, so it is delivered exactly once. */
    private var delivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state means recreation. The intent is not read again, so the login is never
        // started twice.
        if (savedInstanceState != null) {
            // Recreated: it re-registers the callback only if the login is still pending.
            val id = savedInstanceState.getInt(STATE_REQUEST_ID, NO_REQUEST)
            // Only an id the router still reports pending is reclaimed. Otherwise no result is
            // left to wait for.
            if (id != NO_REQUEST && FacebookLoginRouter.isPending(id)) {
                AccountRecoveryLog.d("[Facebook] The login activity is recreated (id $id). It waits for the result.")
                requestId = id
                registerCallback()
            } else {
                // Nothing pending — the login already settled.
                AccountRecoveryLog.d("[Facebook] The login activity is recreated with no pending login. It finishes.")
                finish()
            }
            return
        }

        // A missing extra reads as NO_REQUEST (0), so 0 must never be used as a real request id.
        val id = intent.getIntExtra(EXTRA_REQUEST_ID, NO_REQUEST)
        val permissions = intent.getStringArrayListExtra(EXTRA_PERMISSIONS)
        // requestId stays NO_REQUEST on this path, so onDestroy does not cancel a login this
        // activity did not claim.
        if (permissions == null || !FacebookLoginRouter.markStarted(id)) {
            AccountRecoveryLog.w("[Facebook] The login activity has no pending login (id $id). It finishes.")
            finish()
            return
        }
        requestId = id
        // The callback is registered before the login starts, so no result can arrive without a
        // receiver.
        registerCallback()
        // A login that does not start fails at once.
        try {
            LoginManager.getInstance().logInWithReadPermissions(this, permissions)
        } catch (e: RuntimeException) {
            AccountRecoveryLog.e("[Facebook] The Facebook login did not start.", e)
            // requestId is already set, so the failure reaches the router under the right id.
            deliver(FacebookLoginOutcome.Failed(e.message ?: e.toString()))
            finish()
        }
    }

    /** Registers the Facebook SDK's result callback on this activity's callback manager. */
    private fun registerCallback() {
        callbackManager = CallbackManager.Factory.create().also { manager ->
            LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val token = result.accessToken
                    deliver(FacebookLoginOutcome.Completed(token.userId, token.token))
                }

                override fun onCancel() {
                    deliver(FacebookLoginOutcome.Cancelled)
                }

                override fun onError(error: FacebookException) {
                    deliver(FacebookLoginOutcome.Failed(error.message ?: error.toString()))
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The SDK routes the result to the callback registered in [registerCallback].
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        // This relies on the SDK answering inside the call above. A callback that comes later is
        // ignored because delivered is now set.
        if (!delivered) {
            // The SDK did not invoke a callback: the login is abandoned rather than left hanging.
            AccountRecoveryLog.w("[Facebook] The login activity got a result with no login answer (request code $requestCode). The login is cancelled.")
            deliver(FacebookLoginOutcome.Cancelled)
        }
        // The activity finishes on every result, whether it was answered or not.
        finish()
    }

    /** Cancels a login the activity leaves with no answer. */
    override fun onDestroy() {
        // Unregister the SDK callback first.
        callbackManager?.let { LoginManager.getInstance().unregisterCallback(it) }
        // Only settle a finishing activity — a recreation that will reclaim the pending result must not cancel it.
        if (requestId != NO_REQUEST && !delivered && isFinishing) {
            AccountRecoveryLog.w("[Facebook] The login activity is destroyed before the login result (id $requestId). The login is cancelled.")
            deliver(FacebookLoginOutcome.Cancelled)
        }
        super.onDestroy()
    }

    // Retain the in-flight request id across recreation so a recreated activity can re-register and receive the pending result.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A settled login saves no id, so a recreation finds none and finishes.
        if (requestId != NO_REQUEST && !delivered) outState.putInt(STATE_REQUEST_ID, requestId)
    }

    /** Hands exactly one settled result to the router; later calls are no-ops. */
    private fun deliver(outcome: FacebookLoginOutcome) {
        if (delivered) return
        // Set before calling the router, so a re-entrant deliver from complete is a no-op.
        delivered = true
        FacebookLoginRouter.complete(requestId, outcome)
    }

    companion object {
        /** Intent extra carrying the request id the activity settles back to the router. */
        const val EXTRA_REQUEST_ID = "com.beltatia.platform.accountrecovery.facebook.REQUEST_ID"

        /** Intent extra carrying the Facebook read permissions to grant at login. */
        const val EXTRA_PERMISSIONS = "com.beltatia.platform.accountrecovery.facebook.PERMISSIONS"

        // Saved-state key retaining a pending request id across activity recreation.
        private const val STATE_REQUEST_ID = "com.beltatia.platform.accountrecovery.facebook.STATE_REQUEST_ID"

        // Sentinel id meaning "no request pending".
        private const val NO_REQUEST = 0
    }
}
