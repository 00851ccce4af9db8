/*
 * Registers the device for push messages in two stages: first with Google's messaging service,
 * then with a backend reached through NotificationApi. requestRegistration checks the
 * configuration, Play Services, the ids and the current registration flags. It then fetches the
 * Firebase token and schedules a FcmWorker job for whichever stage is still missing.
 * registerOnGoogle saves the state and schedules the backend stage. registerOnTfg blocks on the
 * API call and records the success time. The companion keeps the most recently created controller.
 */
package com.eldatec.libs.notifications

import android.content.Context
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.eldatec.libs.core.Logger
import com.eldatec.libs.notifications.network.NotificationApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FcmController(
        context: Context,
        private val stateManager: NotificationStateRetriever,
        private var notificationApiService: NotificationApi?,
        private var notificationEventSender: NotificationEventSender? = null
) {

    /**
     * The application context is kept because the controller can outlive an Activity through the
     * static instance.
     */
    private val context: Context = context.applicationContext

    /**
     * Delay in milliseconds before the next attempt to schedule TFG registration. It is doubled
     * after each failure (1000, 2000, 4000, …) and has no upper bound.
     */
    private var retryBackoff: Long = 1000

    companion object {
        /**
         * Null until createInstance runs; each later call replaces it.
         */
        var instance: FcmController? = null

        fun createInstance(
                context: Context,
                state: NotificationStateRetriever,
                notificationApi: NotificationApi?,
                notificationEventSender: NotificationEventSender?
        ): FcmController = FcmController(
                context,
                state,
                notificationApi,
                notificationEventSender
        ).also {
            instance = it
        }
    }

    fun requestRegistrationOnGoogle() {
        Logger.log(this, "Scheduling registration on Google")

        // The job waits until any network connection is available.
        val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        // The tag string in the input data is the only thing that tells the two jobs apart.
        val registerWork = OneTimeWorkRequest.Builder(FcmWorker::class.java)
                .setConstraints(networkConstraints)
                .setInputData(
                    Data.Builder()
                        .putString("GCM:workTag", "GCM:registerOnGoogle")
                        .build()
                )
                .build()

        WorkManager.getInstance(context)
                .enqueue(registerWork)
    }

    fun requestRegistrationOnTfg() {
        Logger.log(this, "Scheduling registration on TFG")

        val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val registerWork = OneTimeWorkRequest.Builder(FcmWorker::class.java)
                .setConstraints(networkConstraints)
                .setInputData(
                        Data.Builder()
                                .putString("GCM:workTag", "GCM:registerOnTfg")
                                .build()
                )
                .build()

        // WorkManager.getInstance throws IllegalStateException if WorkManager has not been
        // initialized yet.
        try {
            WorkManager.getInstance(context)
                .enqueue(registerWork)
        } catch (e: IllegalStateException) {
            Logger.log(this, "Failed to schedule TFG registration", e)

            // Retry later, doubling the wait each time
            CoroutineScope(Dispatchers.Unconfined).launch {
                // With the Unconfined dispatcher, the retry resumes on whatever thread finishes
                // the delay and then calls this method again.
                delay(retryBackoff)
                retryBackoff *= 2

                requestRegistrationOnTfg()
            }
        }
    }

    fun registerOnGoogle(): Boolean {
        Logger.log(this, "Registering on Google")

        // The state arrives through a callback and the method does not wait for it. If getState
        // answers later, the TFG job may be scheduled before the state is saved.
        stateManager.getState { notificationState ->
            NotificationStatePersistence.save(context, notificationState)
        }

        Logger.log(this, "Successfully registered on GCM server")

        requestRegistrationOnTfg()

        // Returns true on every path.
        return true
    }

    fun registerOnTfg(): Boolean {
        Logger.log(this, "Registering on TFG")

        // This local shadows the field. It holds the current state snapshot, not the retriever.
        val stateManager = this.stateManager
            .getStateSync()

        val config = stateManager?.config

        if (stateManager == null || config == null) {
            Logger.warn(this, "Configuration not available")
            return false
        }

        // runBlocking blocks the calling thread until registerToken returns. A missing API service
        // yields false.
        val result = runBlocking {
            notificationApiService?.registerToken(
                stateManager.gcmToken,
                stateManager.userId,
                stateManager.optOuts,
                config.gcmAppName,
                context
            ) ?: return@runBlocking false
        }

        // The token event is sent for both success and failure.
        notificationEventSender?.sendTokenEvent(result)

        return if (result) {
            Logger.log(this, "Successfully registered on TFG server")

            // The success time is set before saving so that the persisted copy counts as
            // registered on TFG.
            stateManager.setRegisteredOnTfg(System.currentTimeMillis())

            NotificationStatePersistence.save(context, stateManager)

            true
        } else {
            Logger.warn(this, "Couldn't register on TFG server")

            false
        }
    }

    /**
     * The checks run in order, and only the first one that fails is logged. For example, with no
     * config and no user ID, only the configuration warning appears.
     */
    fun requestRegistration() {
        stateManager.getState { state ->
            val config = state.config
            val googleApiAvailability = GoogleApiAvailability.getInstance()

            when {
                config == null -> {
                    Logger.warn(this, "Cannot activate push messages: Configuration not available")
                }
                googleApiAvailability.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS -> {
                    Logger.warn(this, "Cannot activate push messages: Google Play Services unavailable")
                }
                TextUtils.isEmpty(config.gcmProjectNumber) -> {
                    Logger.warn(this, "Cannot activate push messages: no project number specified")
                }
                TextUtils.isEmpty(state.userId) -> {
                    Logger.warn(this, "Cannot activate push messages: no user ID specified")
                }
                TextUtils.isEmpty(config.gcmAppName) -> {
                    Logger.warn(this, "Cannot activate push messages: no app name specified")
                }

                // Stops when the state already reports full registration, so no token fetch or job
                // is started.
                state.isRegistered -> {
                    Logger.warn(this, "No need to register")
                }
                else -> {
                    // Firebase is initialized here so that FirebaseMessaging.getInstance has a
                    // default app to use.
                    FirebaseApp.initializeApp(context.applicationContext)
                    val firebaseMessaging = FirebaseMessaging.getInstance()

                    firebaseMessaging.token.addOnCompleteListener(OnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Logger.warn(this, "Cannot activate push messages: token fetch failed: ${task.exception}")
                            return@OnCompleteListener
                        }

                        val token: String? = task.result

                        // A null result keeps any gcmToken already stored in the state.
                        if (token != null) {
                            state.gcmToken = token
                        }

                        // Only one stage is scheduled per call. The Google stage goes first
                        // because registerOnGoogle itself schedules the TFG stage afterwards.
                        if (!state.isRegisteredOnGoogle) {
                            requestRegistrationOnGoogle()
                        } else if (!state.isRegisteredOnTfg) {
                            requestRegistrationOnTfg()
                        }
                    })
                }
            }
        }
    }
}
