package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ads manager's backend: the configuration service that serves the ads SDK's
 * config ("ads-sdk" scope) for a project, and the OpenTelemetry collectors that take its telemetry.
 * The config names MAX as the mediation, with one interstitial, rewarded and banner ad unit of the
 * project and placements with daily limits (paying users get no interstitials), APS bids, Evrovel and
 * the offline bypass.
 * The project "levelplay-demo" is served LevelPlay as its mediation instead, with the same ad units,
 * and the project "x3m-demo" X3M (XMediator).
 */
final class AdsRoutes {
    private static final String CONFIG = "config.example";
    private static final String EVROVEL = "rtb.evrovel.app";
    private static final String LEVEL_PLAY_PROJECT = "levelplay-demo";
    private static final String X3M_PROJECT = "x3m-demo";
    private static final String[] COLLECTORS = {"opentelemetry-collector.telemetry.example", "otel-collector.example"};

    /** Telemetry exports received, by collector path (logs, metrics). */
    static final Map<String, AtomicInteger> EXPORTS = new ConcurrentHashMap<>();

    private AdsRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", CONFIG, "/v1/configurations", AdsRoutes::configurations);
        server.route(null, EVROVEL, "/sdk/init", AdsRoutes::evrovelInit);
        for (String collector : COLLECTORS) {
            server.route("POST", collector, "/v1/(logs|metrics)", AdsRoutes::export);
        }
    }

    private static BackendServer.Response configurations(BackendServer.Request request) {
        // The configuration service serves other SDKs' scopes too: a request for any other scope is
        // left to their routes.
        if (!request.query.getOrDefault("configuration_scopes", "").equals("ads-sdk")) {
            return null;
        }
        String project = request.query.getOrDefault("project", "");
        if (project.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "ProjectDoesNotExist");
            return BackendServer.Response.json(404, error);
        }
        JsonObject configurations = new JsonObject();
        configurations.add("ads-sdk", adsConfig(project, request.query.getOrDefault("environment", "")));
        JsonObject answer = new JsonObject();
        answer.add("configurations", configurations);
        return BackendServer.Response.json(200, answer);
    }

    /** The project's ads config: its ad units are named after the project and environment. */
    private static JsonObject adsConfig(String project, String environment) {
        String prefix = project + "-" + environment;
        JsonObject max = new JsonObject();
        max.addProperty("sdkKey", "sdk-" + project);
        max.add("interstitialAdUnits", units(prefix + "-interstitial"));
        max.add("rewardedAdUnits", units(prefix + "-rewarded"));
        max.add("bannerAdUnits", units(prefix + "-banner"));

        JsonObject interstitials = new JsonObject();
        interstitials.add("level_end", placement(2));
        interstitials.add("pause_menu", placement(5));
        JsonObject rewarded = new JsonObject();
        rewarded.add("double_coins", placement(3));
        rewarded.add("extra_life", placement(1));

        JsonObject config = new JsonObject();
        config.addProperty("mediation", "MAX");
        config.addProperty("logLevel", "INFO");
        config.add("maxConfig", max);
        if (project.equals(LEVEL_PLAY_PROJECT)) {
            JsonObject levelPlay = new JsonObject();
            levelPlay.addProperty("appKey", "lp-" + project);
            levelPlay.add("interstitialAdUnitsConfigs", units(prefix + "-interstitial"));
            levelPlay.add("rewardedAdUnitsConfigs", units(prefix + "-rewarded"));
            levelPlay.add("bannerAdUnitsConfigs", units(prefix + "-banner"));
            config.addProperty("mediation", "LEVEL_PLAY");
            config.add("levelPlayConfig", levelPlay);
        }
        if (project.equals(X3M_PROJECT)) {
            JsonObject x3m = new JsonObject();
            x3m.addProperty("appKey", "x3m-" + project);
            x3m.add("interstitialAdUnits", units(prefix + "-interstitial"));
            x3m.add("rewardedAdUnits", units(prefix + "-rewarded"));
            x3m.add("bannerAdUnits", units(prefix + "-banner"));
            config.addProperty("mediation", "X3M");
            config.add("x3mConfig", x3m);
        }
        config.add("interstitialPlacementConfigs", interstitials);
        config.add("rewardedPlacementConfigs", rewarded);
        {
            // The plug-ins: APS bids on MAX and Evrovel insights.
            JsonObject aps = new JsonObject();
            aps.addProperty("enabled", true);
            aps.addProperty("appKey", "aps-" + project);
            aps.addProperty("interstitialSlotUuid", prefix + "-aps-interstitial");
            aps.addProperty("rewardedSlotUuid", prefix + "-aps-rewarded");
            aps.addProperty("bannerSlotUuid", prefix + "-aps-banner");
            aps.addProperty("testMode", true);
            config.add("apsConfig", aps);
            JsonObject evrovel = new JsonObject();
            evrovel.addProperty("enabled", true);
            evrovel.addProperty("appId", "evrovel-" + project);
            config.add("evrovelConfig", evrovel);
        }
        config.add("mibeFenConfig", AdQualityRoutes.mibeFenConfig(project, environment));
        {
            // The offline bypass: a player left without an active network (paying players aside) is told
            // so after 2 s, by the game's listener and a blocking popup.
            JsonObject offline = new JsonObject();
            offline.addProperty("enabled", true);
            offline.addProperty("includePayingUsers", false);
            offline.addProperty("graceSeconds", 2);
            offline.addProperty("internetOnly", true);
            offline.addProperty("showBlockingPopup", true);
            offline.addProperty("popupTitle", "You are offline");
            offline.addProperty("popupMessage", "Connect to the internet to keep playing.");
            offline.addProperty("popupButton", "Open settings");
            config.add("offlineBypassConfig", offline);
        }
        return config;
    }

    private static JsonArray units(String adUnitId) {
        JsonObject unit = new JsonObject();
        unit.addProperty("adUnitId", adUnitId);
        JsonArray units = new JsonArray();
        units.add(unit);
        return units;
    }

    private static JsonObject placement(int maxImpressionsPerDay) {
        JsonObject placement = new JsonObject();
        placement.addProperty("maxImpressionsPerDay", maxImpressionsPerDay);
        placement.addProperty("maxImpressionsPerDayEnabled", true);
        placement.addProperty("minIntervalBetweenImpressions", 0);
        return placement;
    }

    /**
     * Evrovel's init: a user id for the app (from its app id when the request names one), the
     * first-response timeouts (ms) of its optimized loads, and no service endpoints, so the plug-in
     * answers insight requests without asking further.
     */
    private static BackendServer.Response evrovelInit(BackendServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("nuid", java.util.UUID.nameUUIDFromBytes(request.body).toString());
        JsonObject timeouts = new JsonObject();
        timeouts.addProperty("interstitial", 8000);
        timeouts.addProperty("rewarded", 12000);
        JsonObject mediation = new JsonObject();
        mediation.add("first_response_received_timeout", timeouts);
        answer.add("mediation_options", mediation);
        return BackendServer.Response.json(200, answer);
    }

    /** Takes an OTLP export (JSON) and reports it accepted, as a collector does. */
    private static BackendServer.Response export(BackendServer.Request request) {
        request.json();
        EXPORTS.computeIfAbsent(request.pathGroup(1), path -> new AtomicInteger()).incrementAndGet();
        return BackendServer.Response.json(200, new JsonObject());
    }
}
