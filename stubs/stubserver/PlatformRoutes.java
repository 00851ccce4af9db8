package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's backend routes: authentication (accounts kept in memory while the
 * server runs), the configuration API and its download URLs, and the telemetry collector.
 */
public final class PlatformRoutes {
    private static final String AUTH = "auth.platform.example";
    private static final String CONFIGURATION = "api.configuration.example";
    private static final String TELEMETRY = "otel-collector.metrics.example";
    private static final String PLAYER_TOKEN = "Wildlife-Platform-Player-Token";

    /** The configuration scopes the API knows; each is made from the request's filters. */
    private static final List<String> SCOPES = Arrays.asList("client-config", "features", "economy");

    /** The names of the metrics the telemetry collector received, in order. */
    private static final List<String> METRICS = new CopyOnWriteArrayList<>();

    /** Accounts by tenant and id. */
    static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();

    private PlatformRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", AUTH, "/accounts:authenticate", PlatformRoutes::authenticate);
        server.route("POST", AUTH, "/accounts", PlatformRoutes::createAccount);
        server.route("GET", AUTH, "/accounts/([^/]+)", PlatformRoutes::fetchAccount);
        server.route("GET", CONFIGURATION, "/v1/configurations", PlatformRoutes::configurations);
        server.route("GET", CONFIGURATION, "/v1/configurations/download", PlatformRoutes::configurationDownload);
        server.route("POST", TELEMETRY, "/v1/metrics", PlatformRoutes::metrics);
    }

    /** The names of the metrics the telemetry collector has received so far. */
    public static List<String> metrics() {
        return new ArrayList<>(METRICS);
    }

    /** Creates an account with the id the client chose and a new security token. */
    private static BackendServer.Response createAccount(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String tenantId = string(body, "tenantId");
        String id = string(body, "id");
        if (tenantId.isEmpty() || id.isEmpty()) {
            return error(400, "tenantId and id are required");
        }
        String now = now();
        JsonObject account = new JsonObject();
        account.addProperty("tenantId", tenantId);
        account.addProperty("id", id);
        account.addProperty("securityToken", UUID.randomUUID().toString());
        account.addProperty("lastLogin", now);
        account.addProperty("createdAt", now);
        account.addProperty("updatedAt", now);
        account.add("accountData", body.get("accountData"));
        if (ACCOUNTS.putIfAbsent(tenantId + "/" + id, account) != null) {
            return error(409, "account " + id + " already exists");
        }
        JsonObject answer = new JsonObject();
        answer.add("account", account);
        return BackendServer.Response.json(201, answer);
    }

    /** Checks an account's security token and records the login. */
    private static BackendServer.Response authenticate(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject account = ACCOUNTS.get(string(body, "tenantId") + "/" + string(body, "accountId"));
        if (account == null) {
            return error(404, "account not found");
        }
        if (!string(account, "securityToken").equals(string(body, "securityToken"))) {
            return error(401, "invalid security token");
        }
        account.addProperty("lastLogin", now());
        account.add("accountData", body.get("accountData"));
        JsonObject answer = new JsonObject();
        answer.addProperty("accountId", string(account, "id"));
        return BackendServer.Response.json(200, answer);
    }

    /** Answers an account to whoever presents its security token. */
    private static BackendServer.Response fetchAccount(BackendServer.Request request) {
        JsonObject account = ACCOUNTS.get(request.query.getOrDefault("tenantId", "") + "/" + request.pathGroup(1));
        if (account == null) {
            return error(404, "account not found");
        }
        if (!string(account, "securityToken").equals(request.header(PLAYER_TOKEN))) {
            return error(401, "invalid security token");
        }
        JsonObject answer = new JsonObject();
        answer.add("account", account);
        return BackendServer.Response.json(200, answer);
    }

    /**
     * The configuration API: in "url" mode (X-Config-Response) it answers a download URL that carries
     * the same filters, in "full" mode the configurations themselves.
     */
    private static BackendServer.Response configurations(BackendServer.Request request) {
        if (request.query.getOrDefault("project", "").isEmpty()) {
            return error(400, "the project filter is required");
        }
        if ("url".equals(request.header("X-Config-Response"))) {
            JsonObject answer = new JsonObject();
            answer.addProperty("configUrl", "https://" + CONFIGURATION + "/v1/configurations/download?" + request.rawQuery);
            return BackendServer.Response.json(200, answer);
        }
        return configurationDownload(request);
    }

    /**
     * The configurations of the requested scopes that the API knows, each made from the filters. The
     * platform's networking sends a filter's values joined with ", ".
     */
    private static BackendServer.Response configurationDownload(BackendServer.Request request) {
        JsonObject configurations = new JsonObject();
        for (String scope : request.query.getOrDefault("configurationScopes", "").split(",\\s*")) {
            if (SCOPES.contains(scope)) {
                JsonObject values = new JsonObject();
                values.addProperty("scope", scope);
                for (String filter : Arrays.asList("project", "environment", "region", "deviceLanguage", "gameVersion", "sessionCount")) {
                    values.addProperty(filter, request.query.getOrDefault(filter, ""));
                }
                configurations.add(scope, values);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("configurations", configurations);
        return BackendServer.Response.json(200, answer);
    }

    /** The telemetry collector: accepts OTLP JSON metrics and answers how many data points it took. */
    private static BackendServer.Response metrics(BackendServer.Request request) {
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("resourceMetrics")) {
            return error(400, "an OTLP metrics body carries resourceMetrics");
        }
        int points = 0;
        for (JsonElement resource : body.getAsJsonObject().getAsJsonArray("resourceMetrics")) {
            for (JsonElement scope : resource.getAsJsonObject().getAsJsonArray("scopeMetrics")) {
                for (JsonElement metric : scope.getAsJsonObject().getAsJsonArray("metrics")) {
                    METRICS.add(metric.getAsJsonObject().get("name").getAsString());
                    for (Map.Entry<String, JsonElement> kind : metric.getAsJsonObject().entrySet()) {
                        if (kind.getValue().isJsonObject() && kind.getValue().getAsJsonObject().has("dataPoints")) {
                            points += kind.getValue().getAsJsonObject().getAsJsonArray("dataPoints").size();
                        }
                    }
                }
            }
        }
        JsonObject partialSuccess = new JsonObject();
        partialSuccess.addProperty("rejectedDataPoints", 0);
        JsonObject answer = new JsonObject();
        answer.add("partialSuccess", partialSuccess);
        answer.addProperty("acceptedDataPoints", points);
        return BackendServer.Response.json(200, answer);
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** A refusal in the platform services' error shape, which the platform's networking reads. */
    private static BackendServer.Response error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return BackendServer.Response.json(status, answer);
    }
}
