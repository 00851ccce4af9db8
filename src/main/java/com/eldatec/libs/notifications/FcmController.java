/*
 * Registers the device for push messages in two stages, Google then TFG, each enqueued as a
 * network-constrained WorkManager request for FcmWorker tagged with its stage. requestRegistration
 * checks the config and Play Services, fetches a Firebase Installations token, stores it in the
 * shared NotificationState and schedules whichever stage is still outstanding. registerOnGoogle
 * saves the state and chains to the TFG stage. registerOnTfg sends the token, user id and opt-outs
 * to the server and records the registration time. A single instance per process holds the loaded
 * state that all these steps read and update.
 */
package com.eldatec.libs.notifications;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.eldatec.libs.core.Logger;

class FcmController {
    
    /**
     * Created once in getInstance; the state loaded at construction is reused, not reloaded, by
     * every later call.
     */
    static FcmController instance;
    /**
     * Set only by requestRegistration, so registerOnTfg has to tolerate null.
     */
    NotificationEventSender notificationEventSender;
    
    private final Context context;
    private final NotificationState state;
    
    /**
     * Keeps the application context so the long-lived singleton never holds an activity.
     */
    private FcmController(Context context) {
        this.context = context.getApplicationContext();
        this.state = NotificationStatePersistence.load(context);
    }
    
    /**
     * Preconditions are checked in order, and the first failure returns with a warning: config
     * present, Play Services available, then project number, user id and app name non-empty. An
     * already-registered state also returns before any token is requested.
     */
    void requestRegistration(NotificationEventSender notificationEventSender) {
        
        this.notificationEventSender = notificationEventSender;
        
        NotificationConfig config = state.getConfig();
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        
        if (config == null) {
            Logger.warn(this, "Cannot activate push messages: Configuration not available");
            return;
        } else if (googleApiAvailability.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Logger.warn(this, "Cannot activate push messages: Google Play Services unavailable");
            return;
        } else if (TextUtils.isEmpty(config.getGcmProjectNumber())) {
            Logger.warn(this, "Cannot activate push messages: no project number specified");
            return;
        } else if (TextUtils.isEmpty(state.getUserId())) {
            Logger.warn(this, "Cannot activate push messages: no user ID specified");
            return;
        } else if (TextUtils.isEmpty(config.getGcmAppName())) {
            Logger.warn(this, "Cannot activate push messages: no app name specified");
            return;
        }
        
        if (state.isRegistered()) {
            Logger.warn(this, "No need to register");
            return;
        }
        
        // Fetch a Firebase Installations token
        FirebaseApp.initializeApp(context.getApplicationContext());
        FirebaseInstallations installations = FirebaseInstallations.getInstance();
        // Passing false lets Firebase return a cached token instead of forcing a refresh.
        Task<InstallationTokenResult> getTokenTask = installations.getToken(false);
        getTokenTask.addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                // Runs when the task completes. On failure nothing is scheduled, so only a later
                // requestRegistration call retries.
                if(!task.isSuccessful()) {
                    Logger.warn(FcmController.this, "Cannot activate push messages: token fetch failed: " + task.getException());
                    return;
                }
 
                InstallationTokenResult result = task.getResult();
                // A null result keeps any previously stored token but still lets scheduling go
                // ahead.
                if(result != null) {
                    state.setGcmToken(result.getToken());
                }
    
                // Only one stage is enqueued here; after a successful Google stage,
                // registerOnGoogle enqueues the TFG stage itself.
                if (!state.isRegisteredOnGoogle()) {
                    requestRegistrationOnGoogle();
                } else if (!state.isRegisteredOnTfg()) {
                    requestRegistrationOnTfg();
                }
            }
        });
    }
    
    /**
     * The request waits for a connected network, and the workTag input tells the worker which
     * stage to perform.
     */
    private void requestRegistrationOnGoogle() {
        Logger.log(this, "Scheduling registration on Google");
    
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FcmWorker.class)
                .setConstraints(constraints)
                .setInputData(new Data.Builder()
                        .putString("GCM:workTag", "GCM:registerOnGoogle")
                        .build())
                .build();
    
        WorkManager.getInstance(context).enqueue(workRequest);
    }
    
    /**
     * Identical to the Google request except for the tag value.
     */
    private void requestRegistrationOnTfg() {
        Logger.log(this, "Scheduling registration on TFG");
    
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FcmWorker.class)
                .setConstraints(constraints)
                .setInputData(new Data.Builder()
                        .putString("GCM:workTag", "GCM:registerOnTfg")
                        .build())
                .build();
    
        WorkManager.getInstance(context).enqueue(workRequest);
    }
    
    /**
     * The Google stage only persists the current state, including the token fetched earlier. A
     * save failure returns false and stops the chain; otherwise it schedules the TFG stage and
     * returns true.
     */
    @WorkerThread
    boolean registerOnGoogle() {
        Logger.log(this, "Registering on Google");
    
        try {
            NotificationStatePersistence.save(context, state);
        } catch (Exception e) {
            Logger.warn(this, "Couldn't register on GCM server", e);
            return false;
        }
    
        Logger.log(this, "Successfully registered on GCM server");
    
        requestRegistrationOnTfg();
    
        return true;
    }
    
    @WorkerThread
    boolean registerOnTfg() {
        Logger.log(this, "Registering on TFG");
        
        NotificationConfig config = state.getConfig();
        
        if (config == null) {
            Logger.warn(this, "Configuration not available");
            return false;
        }
        
        // notificationEventSender is set only in requestRegistration and may be null here when
        // the work runs in a new process.
        boolean result = NotificationApi.registerTokenSync(
                state.getGcmToken(),
                state.getUserId(),
                state.getOptOuts(),
                config.getGcmAppName(),
                context,
                state.isDebug());

        // The listener hears the outcome whether registration succeeded or failed.
        if (notificationEventSender != null) {
            notificationEventSender.sendTokenEvent(result);
        }
        
        // Success is stored as a timestamp and persisted. Failure changes no state, so the work
        // reports false.
        if (result) {
            Logger.log(this, "Successfully registered on TFG server");
            state.setRegisteredOnTfg(System.currentTimeMillis());
            NotificationStatePersistence.save(context, state);
            return true;
        } else {
            Logger.warn(this, "Couldn't register on TFG server");
            return false;
        }
    }
    
    /**
     * Synchronized so that concurrent first calls create exactly one instance; later calls ignore
     * their context argument.
     */
    static synchronized FcmController getInstance(Context context) {
        if (instance == null) {
            instance = new FcmController(context);
        }
        
        return instance;
    }
}
