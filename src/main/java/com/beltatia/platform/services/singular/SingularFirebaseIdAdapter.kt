/*
 * Resolves the Firebase Analytics app instance id by reflection, so it still runs when that class
 * is absent from the app. Four failure paths each log and pass null to onResult: the class is
 * missing, no Firebase app has started, the expected members are missing, or the task fails.
 * Otherwise the task's result is delivered once it completes. onResult is called once on each
 * path.
 */
package com.beltatia.platform.services.singular

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp

/**
 * Gets the user's Firebase Analytics app instance id.
 *
 * Resolves the app instance id reflectively.
 */
class SingularFirebaseIdAdapter(
    /** The Firebase Analytics class name. */
    private val analyticsClassName: String = FIREBASE_ANALYTICS_CLASS,

    /** Returns whether a Firebase app has started. */
    private val hasStartedApp: (Context) -> Boolean = { FirebaseApp.getApps(it).isNotEmpty() },
) : SingularFirebaseIdSource {
    override fun appInstanceId(context: Context, onResult: (String?) -> Unit) {
        val analyticsClass =
            try {
                Class.forName(analyticsClassName)
            } catch (e: ClassNotFoundException) {
                PlatformSingularLog.debug("Firebase Analytics is not in the app.")
                onResult(null)
                return
            }

        // Firebase Analytics is in the app, but Firebase may not be started.
        if (!hasStartedApp(context)) {
            PlatformSingularLog.debug("Firebase is not started.")
            onResult(null)
            return
        }

        val task =
            try {
                val getInstance =
                    analyticsClass.getMethod(
                        "getInstance",
                        Context::class.java
                    )
                // getInstance is static, so it is invoked with a null receiver.
                val instance = getInstance.invoke(null, context)
                // Only the Task type is checked at runtime; its String element type is not
                // verified.
                @Suppress("UNCHECKED_CAST")
                analyticsClass.getMethod("getAppInstanceId").invoke(instance) as Task<String?>
            } catch (e: ReflectiveOperationException) {
                PlatformSingularLog.warning("Firebase Analytics does not have the expected members.", e)
                onResult(null)
                return
            }

        // The listener runs on the main thread when the task completes, possibly after this method
        // has returned, and a successful result can still be null.
        task.addOnCompleteListener { completed ->
            if (completed.isSuccessful) {
                onResult(completed.result)
            } else {
                PlatformSingularLog.warning("Firebase could not resolve the app instance id.", completed.exception)
                onResult(null)
            }
        }
    }

    private companion object {
        const val FIREBASE_ANALYTICS_CLASS: String =
            "com.google.firebase.analytics.FirebaseAnalytics"
    }
}
