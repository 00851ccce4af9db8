/*
 * Implements FacebookLoginClient on the Facebook Android SDK. Session reads go straight to
 * FacebookSdk and AccessToken. logIn registers the completion with FacebookLoginRouter, puts its
 * request ID and the permissions into the Intent for FacebookLoginActivity, and starts that
 * Activity on the main thread. If the start throws, the router entry is completed with a failure,
 * so the completion is still answered.
 */
package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog

// Starts the Facebook login in FacebookLoginActivity and reads the session from the Facebook SDK.
internal class FacebookSdkLoginClient : FacebookLoginClient {

    /**
     * startActivity is posted to the main looper, so logIn returns before the Activity starts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun isSdkInitialized(): Boolean = FacebookSdk.isInitialized()

    /**
     * Before SDK initialization this returns NONE without touching AccessToken. isLoggedIn comes
     * from isCurrentAccessTokenActive, so an inactive token still supplies its id and token with
     * isLoggedIn false.
     */
    override val currentSession: FacebookSession get() {
        if (!FacebookSdk.isInitialized()) return FacebookSession.NONE
        val token = AccessToken.getCurrentAccessToken()
        return FacebookSession(
            AccessToken.isCurrentAccessTokenActive(),
            token?.userId,
            token?.token,
        )
    }

    override fun logIn(
        activity: Activity,
        permissions: List<String>,
        completion: (FacebookLoginOutcome) -> Unit,
    ) {
        val requestId = FacebookLoginRouter.register(completion)
        val intent = Intent(activity, FacebookLoginActivity::class.java)
            .putExtra("com.beltatia.platform.accountrecovery.facebook.REQUEST_ID", requestId)
            .putStringArrayListExtra(
                "com.beltatia.platform.accountrecovery.facebook.PERMISSIONS",
                ArrayList(permissions),
            )
        mainHandler.post {
            try {
                activity.startActivity(intent)
            } catch (error: RuntimeException) {
                AccountRecoveryLog.e("[Facebook] Cannot start the Facebook login activity.", error)
                // complete removes the router entry, so any later outcome for this request ID is
                // ignored.
                FacebookLoginRouter.complete(
                    requestId,
                    FacebookLoginOutcome.Failed(START_FAILED),
                )
            }
        }
    }

    override fun logOut() {
        // Does nothing before the SDK is initialized.
        if (!FacebookSdk.isInitialized()) return
        LoginManager.getInstance().logOut()
    }

    companion object {
        const val START_FAILED = "Failed to start the Facebook login activity"
    }
}
