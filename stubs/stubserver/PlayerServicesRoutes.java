package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the player-services backends: the analytics collector (gzip uploads of a header line
 * and one data point a line) and the campaign attribution service (Singular callbacks forwarded by
 * the client, confirmed as the device's postback attribution when it polls). Kept in memory while the
 * server runs.
 */
public final class PlayerServicesRoutes {
    private static final String COLLECTOR = "analytics.vendor.example";
    private static final String ATTRIBUTION = "campaign-attribution-service.us-east-1.general.prod.example";

    /** The names of the data points the collector received, in order ("e:level_start", "sc:menu"). */
    private static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    /** The confirmed attribution of each first install id. */
    private static final Map<String, JsonObject> ATTRIBUTIONS = new ConcurrentHashMap<>();
    /** How many times each first install id has polled for its attribution. */
    private static final Map<String, Integer> POLLS = new ConcurrentHashMap<>();

    private PlayerServicesRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", COLLECTOR, "/api/v2/applications/([^/]+)/uploads", PlayerServicesRoutes::upload);
        server.route("POST", ATTRIBUTION, "/api/v1/singular/callback", PlayerServicesRoutes::callback);
        server.route("GET", ATTRIBUTION, "/api/v1/attribution/([^/]+)", PlayerServicesRoutes::attribution);
    }

    /** What the collector has received so far, as "type:name" of each data point. */
    public static List<String> received() {
        return new ArrayList<>(RECEIVED);
    }

    /** How many times the install has polled for its attribution so far. */
    public static int polls(String fiu) {
        return POLLS.getOrDefault(fiu, 0);
    }

    /** Unzips an upload, checks its header line and keeps its data points. */
    private static BackendServer.Response upload(BackendServer.Request request) {
        if (!request.pathGroup(1).equals(request.header("x-app-id"))) {
            return BackendServer.Response.json(400, error("x-app-id does not name the application of the path"));
        }
        String[] lines;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(request.body))) {
            lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
        } catch (IOException e) {
            return BackendServer.Response.json(400, error("the body is not gzip: " + e.getMessage()));
        }
        JsonObject header = JsonParser.parseString(lines[0]).getAsJsonObject();
        if (!"h".equals(header.get("dt").getAsString())) {
            return BackendServer.Response.json(400, error("the first line is not an upload header"));
        }
        int count = 0;
        for (int i = 1; i < lines.length; i++) {
            JsonObject point = JsonParser.parseString(lines[i]).getAsJsonObject();
            JsonElement name = point.get("n");
            RECEIVED.add(point.get("dt").getAsString() + ":" + (name == null ? "" : name.getAsString()));
            count++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", count);
        return BackendServer.Response.json(200, answer);
    }

    /** A Singular callback forwarded by the client: confirmed as the postback attribution of its install. */
    private static BackendServer.Response callback(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String fiu = string(body, "fiu");
        String network = string(body, "network");
        if (fiu.isEmpty() || network.isEmpty()) {
            return BackendServer.Response.json(400, error("fiu and network are required"));
        }
        JsonObject attribution = new JsonObject();
        attribution.addProperty("source", "singular_postback");
        attribution.addProperty("network", network);
        attribution.addProperty("campaign_id", string(body, "tracker_campaign_id"));
        attribution.addProperty("campaign_name", string(body, "tracker_campaign_name"));
        attribution.addProperty("organic", network.equalsIgnoreCase("organic"));
        attribution.addProperty("creative_name", string(body, "creative_name"));
        attribution.addProperty("creative_id", string(body, "creative_id"));
        ATTRIBUTIONS.put(fiu, attribution);
        return BackendServer.Response.json(202, new JsonObject());
    }

    /** The confirmed attribution of an install, or 204 (poll again later) while there is none. */
    private static BackendServer.Response attribution(BackendServer.Request request) {
        POLLS.merge(request.pathGroup(1), 1, Integer::sum);
        JsonObject attribution = ATTRIBUTIONS.get(request.pathGroup(1));
        if (attribution == null) {
            return new BackendServer.Response(204, "application/json", new byte[0]).header("Retry-After", "30");
        }
        return BackendServer.Response.json(200, attribution);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body;
    }
}
