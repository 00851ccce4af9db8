package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the player-services backends: the leaderboards (scores kept in memory while the server
 * runs, ranked by score), the configuration service the age-assurance libraries read (a table of
 * configurations by environment and scope), and the geolocation service (which can place no loopback
 * caller in a country).
 */
final class PlayerServices2Routes {
    private static final String SCORES = "scores.service.example";
    private static final String GEOLOCATION = "geolocation.example";

    /** Scores by leaderboard id, then member id. */
    private static final Map<String, Map<String, Long>> BOARDS = new ConcurrentHashMap<>();

    /** The configuration service's table: environment, then scope, then its configuration. */
    private static final Map<String, Map<String, String>> CONFIGURATIONS = Map.of(
            "development", Map.of("age-assurance-sdk",
                    "{\"forceAdIdSwap\":true,\"skipAgeCheck\":false,\"regionAllowlist\":[]}"),
            "staging", Map.of("age-assurance-sdk",
                    "{\"forceAdIdSwap\":false,\"skipAgeCheck\":true,\"regionAllowlist\":[{\"country\":\"ZZ\",\"region\":\"\"}]}"),
            "production", Map.of("age-assurance-sdk",
                    "{\"forceAdIdSwap\":false,\"skipAgeCheck\":false,\"regionAllowlist\":[{\"country\":\"US\",\"region\":\"CA\"}]}"));

    private PlayerServices2Routes() {
    }

    static void register(BackendServer server) {
        server.route("PUT", SCORES, "/l/([^/]*)/members/([^/]*)/score", PlayerServices2Routes::upsertScore);
        server.route("GET", SCORES, "/l/([^/]*)/top/(\\d+)", PlayerServices2Routes::top);
        server.route("GET", SCORES, "/l/([^/]*)/members/([^/]*)/around", PlayerServices2Routes::around);
        server.route("GET", SCORES, "/l/([^/]*)/members", PlayerServices2Routes::members);
        server.route("GET", "config.example", "/v1/configurations", PlayerServices2Routes::configurations);
        server.route("GET", "config-api.example", "/v1/configurations", PlayerServices2Routes::configurations);
        server.route("GET", GEOLOCATION, "/", PlayerServices2Routes::geolocation);
    }

    /** Sets a member's score; answers its new and previous rank. */
    private static BackendServer.Response upsertScore(BackendServer.Request request) {
        String board = request.pathGroup(1);
        String member = request.pathGroup(2);
        if (board.isEmpty() || member.isEmpty()) {
            return failure(400, "a leaderboard id and a member id are required");
        }
        JsonElement score = request.json().getAsJsonObject().get("score");
        if (score == null || !score.isJsonPrimitive()) {
            return failure(400, "the score is required");
        }
        Map<String, Long> scores = BOARDS.computeIfAbsent(board, id -> new ConcurrentHashMap<>());
        int previousRank = scores.containsKey(member) ? rank(board, member) : 0;
        scores.put(member, score.getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("publicID", member);
        answer.addProperty("rank", rank(board, member));
        answer.addProperty("previousRank", previousRank);
        String ttl = request.query.get("scoreTTL");
        answer.addProperty("expireAt", ttl == null ? 0 : (int) (System.currentTimeMillis() / 1000) + Integer.parseInt(ttl));
        return BackendServer.Response.json(200, answer);
    }

    /** One page of the ranking, from the top. */
    private static BackendServer.Response top(BackendServer.Request request) {
        String board = request.pathGroup(1);
        if (board.isEmpty()) {
            return failure(400, "a leaderboard id is required");
        }
        int page = Integer.parseInt(request.pathGroup(2));
        int size = pageSize(request);
        List<String> ranking = ranking(board);
        int from = Math.min(ranking.size(), Math.max(page - 1, 0) * size);
        return members(board, ranking.subList(from, Math.min(ranking.size(), from + size)));
    }

    /** The members ranked around one member: a page with it in the middle. */
    private static BackendServer.Response around(BackendServer.Request request) {
        String board = request.pathGroup(1);
        List<String> ranking = ranking(board);
        int index = ranking.indexOf(request.pathGroup(2));
        if (index < 0) {
            return failure(404, "member not found");
        }
        int size = pageSize(request);
        int from = Math.max(0, Math.min(index - size / 2, ranking.size() - size));
        return members(board, ranking.subList(from, Math.min(ranking.size(), from + size)));
    }

    /** The named members that are on the leaderboard. */
    private static BackendServer.Response members(BackendServer.Request request) {
        String board = request.pathGroup(1);
        if (board.isEmpty()) {
            return failure(400, "a leaderboard id is required");
        }
        Map<String, Long> scores = BOARDS.getOrDefault(board, Map.of());
        List<String> found = new ArrayList<>();
        for (String id : request.query.getOrDefault("ids", "").split(",")) {
            if (scores.containsKey(id)) {
                found.add(id);
            }
        }
        return members(board, found);
    }

    private static BackendServer.Response members(String board, List<String> ids) {
        JsonArray members = new JsonArray();
        for (String id : ids) {
            JsonObject member = new JsonObject();
            member.addProperty("publicID", id);
            member.addProperty("score", BOARDS.get(board).get(id));
            member.addProperty("rank", rank(board, id));
            members.add(member);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("members", members);
        return BackendServer.Response.json(200, answer);
    }

    /** Member ids, highest score first (ties by id). */
    private static List<String> ranking(String board) {
        Map<String, Long> scores = BOARDS.getOrDefault(board, Map.of());
        List<String> ids = new ArrayList<>(scores.keySet());
        ids.sort(Comparator.comparing((String id) -> -scores.get(id)).thenComparing(id -> id));
        return ids;
    }

    private static int rank(String board, String member) {
        return ranking(board).indexOf(member) + 1;
    }

    private static int pageSize(BackendServer.Request request) {
        return Integer.parseInt(request.query.getOrDefault("pageSize", "10"));
    }

    private static BackendServer.Response failure(int status, String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("reason", reason);
        return BackendServer.Response.json(status, answer);
    }

    /** The requested scopes of the requested environment's configuration; scopes it lacks are left out. */
    private static BackendServer.Response configurations(BackendServer.Request request) {
        String environment = request.query.getOrDefault("environment", "");
        if (request.query.getOrDefault("player_id", "").isEmpty() || !CONFIGURATIONS.containsKey(environment)) {
            return BackendServer.Response.json(400, "{\"error\":\"a player id and a known environment are required\"}");
        }
        JsonObject configurations = new JsonObject();
        for (String scope : scopes(request)) {
            String configuration = CONFIGURATIONS.get(environment).get(scope);
            if (configuration != null) {
                configurations.add(scope, JsonParser.parseString(configuration));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("configurations", configurations);
        return BackendServer.Response.json(200, answer);
    }

    /** The requested scopes (the query map keeps the last of a repeated configuration_scopes). */
    private static List<String> scopes(BackendServer.Request request) {
        String scope = request.query.get("configuration_scopes");
        return scope == null ? List.of() : Arrays.asList(scope.split(","));
    }

    /** A loopback caller has no country: the answer says so, with the server's time zone and clock. */
    private static BackendServer.Response geolocation(BackendServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("countryCode", "ZZ");
        answer.addProperty("countryName", "Unknown");
        answer.addProperty("regionCode", "");
        answer.addProperty("regionName", "");
        answer.addProperty("cityName", "");
        answer.addProperty("timeZone", ZoneId.systemDefault().getId());
        answer.addProperty("ipAddress", "127.0.0.1");
        answer.addProperty("timestempMili", System.currentTimeMillis());
        return BackendServer.Response.json(200, answer);
    }
}
