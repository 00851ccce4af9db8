package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's backend routes (authentication, ...): accounts are kept in memory
 * while the server runs.
 */
final class PlatformRoutes {
    private static final String AUTH = "auth.platform.example";
    private static final String PLAYER_TOKEN = "Wildlife-Platform-Player-Token";

    /** Accounts by tenant and id. */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();

    private PlatformRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", AUTH, "/accounts:authenticate", PlatformRoutes::authenticate);
        server.route("POST", AUTH, "/accounts", PlatformRoutes::createAccount);
        server.route("GET", AUTH, "/accounts/([^/]+)", PlatformRoutes::fetchAccount);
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

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static BackendServer.Response error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return BackendServer.Response.json(status, answer);
    }
}
