package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ads backend's ad-quality settings: the "mibeFenConfig" section of a project's
 * ads config (AdsRoutes), which turns the ad-quality SDK on for the project's ads with the
 * project's own integration key; outside production it runs in debug mode, blocking the ads of the
 * domains the backend's operator set for the project ({@link #blockDomain}).
 */
public final class AdQualityRoutes {
    private static final Map<String, Set<String>> BLOCK_DOMAINS = new ConcurrentHashMap<>();

    private AdQualityRoutes() {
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
