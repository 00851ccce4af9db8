/*
 * Drives SDK initialization. A session START, through SessionObserver, calls startInit, which
 * replaces any running InitRetryer, attaches the shared callback and runs the request on a
 * background thread. The callback then caches and applies the response, or on failure calls
 * loadInitData to reuse the cached copy. lock guards initTask across startInit and cancelInit.
 * Because Java monitors are reentrant, the nested cancelInit call inside startInit does not block.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;

import io.bidmachine.core.Utils;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.util.UtilsKt;

public final class InitManager {

    public final Object lock = new Object();
    public final Context context;
    public final String baseUrl;
    public final InitConsentCallback callback;
    public final BidMachineSdk listener;

    public InitRetryer initTask;

    public InitManager(@NonNull Context context,
                       @NonNull String baseUrl,
                       @NonNull BidMachineSdk listener) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.listener = listener;
        SessionManager sessionManager = SessionManager.get();
        // A single callback is created per manager and captures the session id current at
        // construction time; every later startInit reuses it.
        this.callback = new InitConsentCallback(this, sessionManager.getSessionId());
        sessionManager.addObserver(new SessionObserver(this));
    }

    public final void loadInitData(@NonNull Executable<InitData> executable) {
        InitResponse response = null;
        SharedPreferences preferences = PrefsProvider.getPreferences(context);
        String data = preferences.getString("initData", null);
        try {
            // A missing entry makes decode fail on null, and corrupt data makes parsing throw.
            // Either way the stored entry is removed and the executable is not called.
            response = InitResponse.parseFrom(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            UtilsKt.remove(preferences, "initData");
        }
        String sessionId = UtilsKt.optStringOrNull(PrefsProvider.getPreferences(context), "init_data_session_id", null);
        // An absent session id becomes an empty string, so InitData never carries null.
        if (sessionId == null) {
            sessionId = "";
        }
        if (response != null) {
            executable.execute(new InitData(response, sessionId));
        }
    }

    public final void cancelInit() {
        synchronized (lock) {
            if (initTask != null) {
                initTask.callback = null;
                initTask = null;
            }
        }
    }

    public final void startInit() {
        synchronized (lock) {
            // Detaches any previous retryer first, so only the newest task holds the callback.
            cancelInit();
            InitRetryer initTask = new InitRetryer(context, baseUrl, UrlProvider.getInitUrlQueue());
            this.initTask = initTask;
            initTask.callback = callback;
            initTask.eventTracker.eventStart(TrackEventType.InitLoading, null);
            Utils.onBackgroundThread(new InitRequestTask(initTask));
        }
    }

}
