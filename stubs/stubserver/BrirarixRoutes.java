package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the ads configuration service of the in-house ads SDK (com.brirarix): GET
 * /v1/configuration answers the app's ads configuration for the application id, platform and SDK
 * the query names; each ad type is on, its waterfall holds the exchange's generic ads under a
 * placement named after the app, and ads stay off for paying users.
 */
final class BrirarixRoutes {
    private static final String CONFIG = "config.ads.example";
    private static final String[] MEDIA_TYPES = {"interstitial", "rewarded_video", "banner"};

    private BrirarixRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", CONFIG, "/v1/configuration", BrirarixRoutes::configuration);
    }

    private static BackendServer.Response configuration(BackendServer.Request request) {
        String appId = request.query.getOrDefault("application_id", "");
        if (appId.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "application_id is required");
            return BackendServer.Response.json(400, error);
        }
        JsonObject config = new JsonObject();
        config.addProperty("ads_enabled", true);
        config.addProperty("test_mode_status", "inactive");
        config.addProperty("application_id", appId);
        config.addProperty("publisher_id", "publisher-" + appId);
        config.addProperty("sdk_provider", request.query.getOrDefault("sdk_provider", ""));
        config.addProperty("platform", request.query.getOrDefault("platform", ""));
        JsonObject mediaTypes = new JsonObject();
        JsonObject waterfalls = new JsonObject();
        for (String type : MEDIA_TYPES) {
            JsonObject media = new JsonObject();
            media.addProperty("status", "active");
            media.addProperty("status_for_paying_users", "inactive");
            media.addProperty("status_first_session", "active");
            mediaTypes.add(type, media);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", "generic");
            entry.addProperty("placement_id", appId + "-" + type);
            JsonArray entries = new JsonArray();
            entries.add(entry);
            JsonObject waterfall = new JsonObject();
            waterfall.addProperty("tracking_id", appId + "-" + type + "-waterfall");
            waterfall.add("entries", entries);
            waterfalls.add(type, waterfall);
        }
        config.add("media_types", mediaTypes);
        config.add("waterfalls", waterfalls);
        config.add("providers", new JsonArray());
        return BackendServer.Response.json(200, config);
    }
}
