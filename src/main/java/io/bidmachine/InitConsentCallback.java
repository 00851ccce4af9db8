/*
 * One class plays several roles, chosen by classId, and reuses the untyped state and payload
 * fields with different types for each role. Every cast in a method assumes that the matching
 * constructor built the object. In onSuccess and onFail, id 2 handles the result of a tracking
 * request, and any other id takes the init-request path, which expects the id 3 layout of an
 * InitManager and a session id. That path caches a successful init response, applies it to the SDK
 * and registers its ad networks. On failure it falls back to cached init data. onPrefChanged
 * reacts to IAB consent preference keys and turns the GPP section id string into a list of
 * integers held in state.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.Logger;
import io.bidmachine.core.NetworkRequest;
import io.bidmachine.core.Utils;
import io.bidmachine.models.DataRestrictions;
import io.bidmachine.models.TargetingInfo;
import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.tracking.TrackEventInfo;
import io.bidmachine.util.UtilsKt;
import io.bidmachine.utils.BMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InitConsentCallback implements NetworkRequest.Callback, InitializationParams, PreferenceDelegate {

    /**
     * Every key in this array has a matching case in onPrefChanged.
     */
    public static final String[] CONSENT_KEYS = {
            "IABConsent_SubjectToGDPR",
            "IABTCF_gdprApplies",
            "IABConsent_ConsentString",
            "IABTCF_TCString",
            "IABUSPrivacy_String",
            "IABGPP_HDR_GppString",
            "IABGPP_GppSID"
    };
    /**
     * Role selector: 0 is the shared instance, 1 wraps a PreferenceChangeListener, 2 is a tracking
     * callback, 3 is the init request callback and 4 carries targeting info and restrictions.
     */
    public final int classId;
    /**
     * Type depends on classId: HashMap for 0, TrackEventInfo for 2, InitManager for 3,
     * DataRestrictionsImpl for 4, and unset for 1. It is not final because onPrefChanged reassigns
     * it.
     */
    public Object state;
    /**
     * Type depends on classId: a plain lock Object for 0, a PreferenceChangeListener for 1, an
     * ArrayList of events for 2, the session id String for 3 and a TargetingInfoImpl for 4.
     */
    public final Object payload;

    @Nullable
    public static volatile InitConsentCallback instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
     * built object, and the second check inside the lock stops two threads from both creating one.
     * The instance uses classId 0.
     */
    @NonNull
    public static InitConsentCallback getInstance() {
        if (instance == null) {
            synchronized (InitConsentCallback.class) {
                if (instance == null) {
                    instance = new InitConsentCallback(0);
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public DataRestrictions getDataRestrictions() {
        // The cast holds only for classId 4 objects; for other layouts it returns null or fails
        // the cast.
        return (DataRestrictionsImpl) this.state;
    }

    @Nullable
    @Override
    public TargetingInfo getTargetingInfo() {
        return (TargetingInfoImpl) this.payload;
    }

    @Override
    public boolean isTestMode() {
        return BidMachineSdk.getInstance().testMode;
    }

    /**
     * Id 1 hands this object to the listener it creates and leaves state null. Every other id gets
     * a fresh lock object and an empty map, which cancelRequest uses.
     */
    public InitConsentCallback(int classId) {
        this.classId = classId;
        switch (classId) {
            case 1: {
                this.payload = new PreferenceChangeListener(this, 0);
                return;
            }
            default: {
                this.payload = new Object();
                this.state = new HashMap();
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object successData) {
        switch (this.classId) {
            case 2: {
                String msg = (String) successData;
                return;
            }
            default: {
                // The default branch reads the id 3 layout: the session id captured at
                // construction and the owning InitManager.
                InitResponse response = (InitResponse) successData;
                String sessionId = (String) this.payload;
                InitManager initManager = (InitManager) this.state;
                // Runs before the null check, so even an empty response detaches the retryer's
                // callback and clears the manager's task reference under its lock.
                initManager.cancelInit();
                if (response != null) {
                    Context context = initManager.context;
                    try {
                        // Flag 0 is Base64.DEFAULT. The response bytes and the session id it was
                        // fetched under are cached so that InitManager.loadInitData can rebuild
                        // the same InitData later. A failure here only skips caching; the response
                        // is still applied.
                        String result = Base64.encodeToString(response.toByteArray(), 0);
                        UtilsKt.putStringOrRemove(PrefsProvider.getPreferences(context), "initData", result);
                        UtilsKt.putStringOrRemove(PrefsProvider.getPreferences(context), "init_data_session_id", sessionId);
                    } catch (Exception ignored) {
                    }
                    // The current session id and the one captured when this callback was created
                    // are both passed on; they differ if a new session started while the request
                    // ran.
                    String currentSessionId = SessionManager.get().getSessionId();
                    BidMachineSdk sdk = initManager.listener;
                    sdk.applyInitResponse(currentSessionId, response, sessionId);
                    // Extras and network registration happen only when the SDK holds a context; a
                    // null network list registers nothing.
                    if (sdk.context != null) {
                        ExtraParamsManager.get().setExtras(sdk.context, response.getExtras());
                        Context sdkContext = sdk.context;
                        List<AdNetwork> adNetworks = response.getAdNetworksList();
                        if (adNetworks != null) {
                            for (AdNetwork network : adNetworks) {
                                NetworkRegistry.registerInitNetwork(sdkContext, network);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onFail(Object failData) {
        switch (this.classId) {
            case 2: {
                BMError error = (BMError) failData;
                // A null error is replaced by an internal "Failed to track URL" error, then
                // reported against the tracked events with the Error action value.
                BMError result = error == null ? BMError.internal("Failed to track URL") : error;
                int actionValue = TrackEventType.Error.getActionValue();
                EventTracker.trackEvent((ArrayList) this.payload, (TrackEventInfo) this.state, actionValue, result);
                return;
            }
            default: {
                BMError error = (BMError) failData;
                InitManager initManager = (InitManager) this.state;
                BidMachineSdk dispatcher = initManager.listener;
                // Falls back to cached init data through executable id 1, which only registers the
                // cached ad networks. If nothing is cached or the cache fails to parse,
                // loadInitData calls nothing.
                initManager.loadInitData(new InitDataExecutable(dispatcher, 1));
                return;
            }
        }
    }

    public void cancelRequest(String url) {
        // Locks on the id 0 lock object, so map access is serialised with any other code that
        // locks the same payload.
        synchronized (this.payload) {
            NetworkRequest request = (NetworkRequest) ((HashMap) this.state).remove(url);
        }
    }

    /**
     * Captures the session id at creation, so onSuccess can tell which session the response
     * belongs to.
     */
    public InitConsentCallback(InitManager initManager, String sessionId) {
        this.classId = 3;
        this.state = initManager;
        this.payload = sessionId;
    }

    public InitConsentCallback(TargetingParams params, DataRestrictionsImpl restrictions) {
        this.classId = 4;
        TargetingInfoImpl targetingInfo = new TargetingInfoImpl(params);
        this.payload = targetingInfo;
        this.state = restrictions;
    }

    public InitConsentCallback(ArrayList trackingEvents, TrackEventInfo info) {
        this.classId = 2;
        this.payload = trackingEvents;
        this.state = info;
    }

    @Override
    public void onPrefChanged(SharedPreferences preferences, String key) {
        int index = 0;
        // A null or empty key returns at once, before the string switch, which would throw on
        // null.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "IABConsent_SubjectToGDPR": {
                String isSubjectToGDPR = UtilsKt.optStringOrNull(preferences, "IABConsent_SubjectToGDPR", null);
                if (isSubjectToGDPR != null) {
                    isSubjectToGDPR.equals("1");
                }
                break;
            }
            case "IABTCF_gdprApplies": {
                UtilsKt.optInt(preferences, "IABTCF_gdprApplies", -1);
                break;
            }
            case "IABConsent_ConsentString": {
                UtilsKt.optStringOrNull(preferences, "IABConsent_ConsentString", null);
                break;
            }
            case "IABTCF_TCString": {
                UtilsKt.optStringOrNull(preferences, "IABTCF_TCString", null);
                break;
            }
            case "IABUSPrivacy_String": {
                UtilsKt.optStringOrNull(preferences, "IABUSPrivacy_String", null);
                break;
            }
            case "IABGPP_HDR_GppString": {
                UtilsKt.optStringOrNull(preferences, "IABGPP_HDR_GppString", null);
                break;
            }
            case "IABGPP_GppSID": {
                // Example: "2_6" gives state [2, 6]; "2_x_6" also gives [2, 6], because
                // unparseable parts are skipped; "2__6" splits into "2", "" and "6", and the empty
                // part is dropped.
                String sid = UtilsKt.optStringOrNull(preferences, "IABGPP_GppSID", null);
                // A null or empty SID clears state rather than leaving an older list in place.
                if (TextUtils.isEmpty(sid)) {
                    this.state = null;
                    return;
                }
                try {
                    String[] ids = sid.split("_");
                    // split drops trailing empty strings, so a value such as "_" yields zero parts
                    // and clears state.
                    if (ids.length == 0) {
                        this.state = null;
                        return;
                    } else {
                        // The new list is assigned before it is filled, so a throw partway would
                        // leave a partial list; the catch below resets it to null.
                        this.state = new ArrayList();
                        for (String s : ids) {
                            Integer result;
                            Handler handler = Utils.UI_HANDLER;
                            if (TextUtils.isEmpty(s)) {
                                result = null;
                            } else {
                                try {
                                    result = Integer.parseInt(s);
                                } catch (Throwable e) {
                                    result = null;
                                }
                            }
                            if (result != null) {
                                ((List) this.state).add(result);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any unexpected error is logged and state is cleared, so no half-built list
                    // remains.
                    Logger.w(e);
                    this.state = null;
                }
            }
        }
    }

}
