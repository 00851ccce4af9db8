package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Moloco SDK's init endpoint. An init request (the app key in its app info header,
 * {@code X-Moloco-App-Info: AppBundle/...; AppVersion/...; AppKey/...;}) is answered with that app key's settings as the SDK's operator set them ({@link #setApp}): its
 * crash reporting config (on or off, and the crash collector's envelope URL of the app's project on
 * {@code crash-reports.sdk.example}, which {@link AdnRoutes} answers) and its feature flags. An app key the
 * operator never set up is refused (403), a request without one (400).
 */
public final class MolocoRoutes {
    private static final String INIT_HOST = "sdkapi.dsp-api.example";
    private static final Map<String, JsonObject> APPS = new ConcurrentHashMap<>();

    private MolocoRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", INIT_HOST, "/v1/init", MolocoRoutes::init);
    }

    /**
     * The operator sets an app key up: the crash collector project its reports go to, crash reporting on or
     * off, and the feature flags the SDK gets (comma-separated names, each switched on).
     */
    public static void setApp(String appKey, int project, boolean crashReporting, String flags) {
        JsonObject crash = new JsonObject();
        crash.addProperty("enabled", crashReporting);
        crash.addProperty("url", "https://crash-reports.sdk.example/api/" + project + "/envelope/");
        JsonObject flagValues = new JsonObject();
        for (String name : flags.split(",")) {
            if (!name.isBlank()) {
                flagValues.addProperty(name.trim(), "true");
            }
        }
        JsonObject settings = new JsonObject();
        settings.add("crash_reporting", crash);
        settings.add("flags", flagValues);
        APPS.put(appKey, settings);
    }

    private static BackendServer.Response init(BackendServer.Request request) {
        String appKey = null;
        String appInfo = request.header("X-Moloco-App-Info");
        for (String part : appInfo == null ? new String[0] : appInfo.split(";")) {
            if (part.trim().startsWith("AppKey/")) {
                appKey = part.trim().substring("AppKey/".length());
            }
        }
        if (appKey == null || appKey.isBlank() || appKey.equals("null")) {
            return BackendServer.Response.text(400, "an init request names its app key");
        }
        JsonObject settings = APPS.get(appKey);
        if (settings == null) {
            return BackendServer.Response.text(403, "unknown app key " + appKey);
        }
        return BackendServer.Response.json(200, settings);
    }
}
