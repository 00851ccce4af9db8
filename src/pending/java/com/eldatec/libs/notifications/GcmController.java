package com.eldatec.libs.notifications;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.iid.InstanceID;
import com.eldatec.libs.core.Logger;

/**
 * Controller that manages the user's registration on Google and the push servers
 */
class GcmController {

    static final String TAG_REG_GOOGLE = "GCM:registerOnGoogle";
    static final String TAG_REG_TFG = "GCM:registerOnTfg";

    /**
     * Lazily created singleton. Only the first caller's context is used.
     */
    static GcmController instance;

    private final Context context;
    private final InstanceID instanceID;
    private final NotificationState state;

    private GcmController(Context context) {
        // The application context is kept so the singleton never holds on to an Activity.
        this.context  = context.getApplicationContext();
        this.instanceID = InstanceID.getInstance(context);
        this.state = NotificationState.load(context);
    }

    static synchronized GcmController getInstance(Context context) {
        if (instance == null) { instance = new GcmController(context); }
        return instance;
    }

    /**
     * Asynchronously make the GCM Network Manager schedule a
     * registration on Google's GCM service
     */
    private void requestRegistrationOnGoogle() {
        Logger.log(this, "Scheduling registration on Google");

        GcmNetworkManager mgr = GcmNetworkManager.getInstance(context);
        // Cancelling every task for this service first leaves only one registration step queued. A
        // pending push-server step is dropped when the Google step is requested again.
        mgr.cancelAllTasks(GcmNetworkManagerService.class);
        mgr.schedule(new OneoffTask.Builder()
                .setService(GcmNetworkManagerService.class)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setExecutionWindow(0, 3)
                .setTag(TAG_REG_GOOGLE)
                .build()
        );
    }

    /**
     * Asynchronously make the GCM Network Manager schedule a
     * registration on the push servers
     */
    private void requestRegistrationOnTfg() {
        Logger.log(this, "Scheduling registration on Northwind");

        GcmNetworkManager mgr = GcmNetworkManager.getInstance(context);
        mgr.cancelAllTasks(GcmNetworkManagerService.class);
        mgr.schedule(new OneoffTask.Builder()
                .setService(GcmNetworkManagerService.class)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setExecutionWindow(0, 3)
                .setTag(TAG_REG_TFG)
                .setUpdateCurrent(true)
                .build()
        );
    }

    /**
     * Synchronously register the app on Google's GCM service (this call is blocking).
     * The registration token will be saved to the state.
     * This method must be called from a background thread
     */
    @WorkerThread
    boolean registerOnGoogle() {
        Logger.log(this, "Registering on Google");

        try {
            String gcmProjectNumber = state.getConfig().getGcmProjectNumber();
            String token = instanceID.getToken(gcmProjectNumber, "GCM");
            // The token is saved before the next step is queued, because registerOnTfg reads it
            // back from state.
            state.setGcmToken(token);
            state.save();

        } catch (Exception e) {
            // On any failure the state is left unchanged and false is returned. Nothing is
            // rescheduled here.
            Logger.warn(this, "Couldn't register on GCM server", e);
            return false;
        }

        Logger.log(this, "Successfully registered on GCM server");

        // A successful Google registration always chains straight into the push-server step.
        requestRegistrationOnTfg();

        return true;
    }

    /**
     * Synchronously register the app on the push notification service.
     * On success, it will save the registration time to the state
     * This method must be called from a background thread
     */
    @WorkerThread
    boolean registerOnTfg() {
        Logger.log(this, "Registering on Northwind");

        if (NotificationApi.registerTokenSync(
                state.getGcmToken(), state.getUserId(), state.getOptOuts(),
                state.getConfig().getGcmAppName(), context, state.isDebug())) {
            Logger.log(this, "Successfully registered on Northwind server");
            // Stores the registration time in milliseconds since the epoch.
            // requestRegistrationRenewal writes 0 here.
            state.setRegisteredOnTfg(System.currentTimeMillis());
            state.save();
            return true;
        }

        Logger.warn(this, "Couldn't register on Northwind server");

        return false;
    }

    /**
     * Request the registration of this app on both GCM and the push servers
     */
    void requestRegistration() {
        NotificationConfig config = state.getConfig();

        // Each missing prerequisite aborts quietly with a warning, and no task is scheduled.
        if (GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Logger.warn(this, "Cannot activate push messages: Google Play Services unavailable");
            return;
        }

        if (TextUtils.isEmpty(config.getGcmProjectNumber())) {
            Logger.warn(this, "Cannot activate push messages: no project number specified");
            return;
        }

        if (TextUtils.isEmpty(state.getUserId())) {
            Logger.warn(this, "Cannot activate push messages: no user ID specified");
            return;
        }

        if (TextUtils.isEmpty(config.getGcmAppName())) {
            Logger.warn(this, "Cannot activate push messages: no app name specified");
            return;
        }

        // Only the first missing step is scheduled. The Google step queues the push-server step
        // itself once it succeeds.
        if (state.isRegistered()) {
            Logger.warn(this, "No need to register");
        } else if (!state.isRegisteredOnGoogle()) {
            requestRegistrationOnGoogle();
        } else if (!state.isRegisteredOnTfg()) {
            requestRegistrationOnTfg();
        }
    }

    /**
     * Request the renewal of the registration on Google and the push servers.
     */
    void requestRegistrationRenewal() {
        Logger.log(this, "Renewing registration");
        state.setGcmToken(null);
        state.setRegisteredOnTfg(0);
        // Saving before requestRegistration keeps the cleared token and zero time persisted even
        // when a prerequisite check returns early.
        state.save();
        requestRegistration();
    }

}
