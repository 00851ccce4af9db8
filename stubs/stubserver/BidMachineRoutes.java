package stubserver;

import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.Extras;
import io.bidmachine.protobuf.InitRequest;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.protobuf.SdkCrashSignalConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for BidMachine's init endpoints (both hosts of its init URL queue). An init request (a protobuf
 * InitRequest: the app's package and the session) is answered with that app's settings as the SDK's
 * operator set them ({@link #setApp}): the crash and ANR switches and the ad networks it turns on, with
 * the request's session in the extras. An app the operator never set up is refused (403), a request
 * without a session or one that isn't an InitRequest too (400).
 */
public final class BidMachineRoutes {
    private static final String[] INIT_HOSTS = {"api.bidmachine.example", "api-eu.bidmachine.example"};
    private static final Map<String, InitResponse> APPS = new ConcurrentHashMap<>();

    private BidMachineRoutes() {
    }

    static void register(BackendServer server) {
        for (String host : INIT_HOSTS) {
            server.route("POST", host, "/init", BidMachineRoutes::init);
        }
    }

    /** The operator sets an app up: its crash and ANR switches and its ad networks (comma-separated). */
    public static void setApp(String bundle, boolean crashTracking, boolean anrTracking, String networks) {
        InitResponse.Builder settings = InitResponse.newBuilder()
                .setCrashSignalConfig(SdkCrashSignalConfig.newBuilder()
                        .setCrashTrackingEnabled(crashTracking)
                        .setAnrTrackingEnabled(anrTracking));
        for (String name : networks.split(",")) {
            if (!name.isBlank()) {
                settings.addAdNetworks(AdNetwork.newBuilder().setName(name.trim()));
            }
        }
        APPS.put(bundle, settings.build());
    }

    private static BackendServer.Response init(BackendServer.Request request) {
        InitRequest init;
        try {
            init = InitRequest.parseFrom(request.body);
        } catch (Exception e) {
            return BackendServer.Response.text(400, "not an init request");
        }
        if (init.getSessionId().isEmpty()) {
            return BackendServer.Response.text(400, "an init request names its session");
        }
        InitResponse settings = APPS.get(init.getBundle());
        if (settings == null) {
            return BackendServer.Response.text(403, "unknown app " + init.getBundle());
        }
        Struct internal = Struct.newBuilder()
                .putFields("session_id", Value.newBuilder().setStringValue(init.getSessionId()).build())
                .build();
        InitResponse answer = settings.toBuilder()
                .setExtras(Extras.newBuilder().setInternal(internal))
                .build();
        return new BackendServer.Response(200, "application/x-protobuf", answer.toByteArray());
    }
}
