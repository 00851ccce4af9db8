package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the ads backend's ad-quality settings: the "mibeFenConfig" section of a project's
 * ads config (AdsRoutes), which turns the ad-quality SDK on for the project's ads with the
 * project's own integration key; outside production it runs in debug mode.
 */
final class AdQualityRoutes {
    private AdQualityRoutes() {
    }

    static JsonObject mibeFenConfig(String project, String environment) {
        JsonObject config = new JsonObject();
        config.addProperty("enabled", true);
        config.addProperty("apiKey", "ah-" + project);
        config.addProperty("debug", !environment.equals("production"));
        config.add("debugBlockDomains", new JsonArray());
        return config;
    }
}
