package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ads backend's ad-quality settings: the "mibeFenConfig" section of a project's
 * ads config (AdsRoutes), which turns the ad-quality SDK on for the project's ads with the
 * project's own integration key; outside production it runs in debug mode, blocking the ads of the
 * domains the backend's operator set for the project ({@link #blockDomain}). Also the SDK's report
 * collector (gw.reports.example/api/report): it keeps each report's JSON ({@link #reports}) and answers
 * with the report's type or event name.
 */
public final class AdQualityRoutes {
    private static final String REPORTS = "gw.reports.example";
    private static final Map<String, Set<String>> BLOCK_DOMAINS = new ConcurrentHashMap<>();
    private static final List<JsonObject> RECEIVED = new CopyOnWriteArrayList<>();

    private AdQualityRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", REPORTS, "/api/report", AdQualityRoutes::report);
    }

    /** The reports the collector has received, oldest first. */
    public static List<JsonObject> reports() {
        return List.copyOf(RECEIVED);
    }

    /** The reports of one category (e.g. "rbu", the user's reports of ads) the collector has received, oldest first. */
    public static List<JsonObject> reports(String category) {
        return RECEIVED.stream().filter(r -> r.has("category") && category.equals(r.get("category").getAsString())).toList();
    }

    private static BackendServer.Response report(BackendServer.Request request) {
        JsonObject report;
        try {
            report = JsonParser.parseString(request.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            return BackendServer.Response.text(400, "a report is a JSON object");
        }
        RECEIVED.add(report);
        String kind = report.has("type") ? report.get("type").getAsString()
                : report.has("eventName") && !report.get("eventName").isJsonNull() ? report.get("eventName").getAsString() : "event";
        JsonObject answer = new JsonObject();
        answer.addProperty("received", kind);
        return BackendServer.Response.json(200, answer);
    }

    /** The operator's setting: in debug mode, the project's ads from this domain are blocked. */
    public static void blockDomain(String project, String domain) {
        BLOCK_DOMAINS.computeIfAbsent(project, p -> ConcurrentHashMap.newKeySet()).add(domain);
    }

    static JsonObject mibeFenConfig(String project, String environment) {
        boolean debug = !environment.equals("production");
        JsonObject config = new JsonObject();
        config.addProperty("enabled", true);
        config.addProperty("apiKey", "ah-" + project);
        config.addProperty("debug", debug);
        JsonArray blockDomains = new JsonArray();
        if (debug) {
            BLOCK_DOMAINS.getOrDefault(project, Set.of()).forEach(blockDomains::add);
        }
        config.add("debugBlockDomains", blockDomains);
        return config;
    }
}
