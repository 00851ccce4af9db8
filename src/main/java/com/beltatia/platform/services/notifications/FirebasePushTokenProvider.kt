/*
 * Keeps the latest push registration token and refreshes it through an injected fetch function,
 * but skips the fetch while the injected initialization check returns false. The Context
 * constructor connects both functions to Firebase, and the primary constructor accepts
 * substitutes. refreshToken stores the token before it calls back, so getFcmToken returns null
 * until a fetch has succeeded.
 */
package com.beltatia.platform.services.notifications

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The [PushTokenProvider] backed by Firebase Messaging.
 */
class FirebasePushTokenProvider(
    private val isFirebaseInitialized: () -> Boolean,
    private val fetchToken: (onResult: (String?, Exception?) -> Unit) -> Unit,
) : PushTokenProvider {

    /**
     * A successful task may still pass a null result, and a failed task that has no exception is
     * reported as an IllegalStateException.
     */
    constructor(context: Context) : this(
        isFirebaseInitialized = { FirebaseApp.getApps(context.applicationContext).isNotEmpty() },
        fetchToken = { onResult ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) onResult(task.result, null)
                else onResult(null, task.exception ?: IllegalStateException("The token task failed."))
            }
        },
    )

    private var fcmToken: String? = null

    override fun getFcmToken(): String? = fcmToken

    /**
     * onToken runs only on success; an uninitialized app, a reported error or a thrown
     * RuntimeException only logs, so callers must not wait for it.
     */
    override fun refreshToken(onToken: (String?) -> Unit) {
        if (!isFirebaseInitialized()) {
            NotificationsLog.w("Firebase is not initialized.")
            return
        }
        try {
            fetchToken { token, error ->
                if (error != null) {
                    NotificationsLog.w("Fetching Firebase Messaging registration token failed", error)
                } else {
                    fcmToken = token
                    onToken(token)
                }
            }
        } catch (e: RuntimeException) {
            NotificationsLog.w("Fetching Firebase Messaging registration token failed", e)
        }
    }
}
