package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.protobuf.InitResponse;

/**
 * Stand-in for BidMachine's SDK core, whose own form in the tree (io.bidmachine.k, with its init
 * executable p.haeg.adnetworks.BidMachineInitExecutable) waits in src/pending on some forty classes of the
 * SDK that the tree lacks. Only what the init path calls: initialize keeps the app's context and starts
 * the SDK's init request (InitManager); applyInitResponse applies what the built code reads of the
 * answer, the crash and ANR switches, as that executable does, and only while the SDK has a context.
 */
public final class BidMachineSdk {

    @Nullable
    private static volatile BidMachineSdk instance;

    @Nullable
    public volatile Context context;
    public boolean testMode;

    @NonNull
    public static BidMachineSdk getInstance() {
        if (instance == null) {
            synchronized (BidMachineSdk.class) {
                if (instance == null) {
                    instance = new BidMachineSdk();
                }
            }
        }
        return instance;
    }

    /** Starts the SDK: its init request goes to the publisher's endpoint if given, else the SDK's. */
    @NonNull
    public static InitManager initialize(@NonNull Context context, @Nullable String endpoint) {
        BidMachineSdk sdk = getInstance();
        sdk.context = context.getApplicationContext();
        InitManager initManager = new InitManager(context, endpoint, sdk);
        initManager.startInit();
        return initManager;
    }

    public void applyInitResponse(String currentSessionId, InitResponse response, String initResponseSessionId) {
        Context appContext = context;
        if (appContext != null) {
            CrashTracker.reportAndInit(appContext, response.getCrashSignalConfig());
            AnrTracker.initAndReport(appContext, response.getCrashSignalConfig());
        }
    }
}
