package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers of the older client libraries (com.eldatec.libs): the monitoring
 * library's sampling config (a share of devices, in percent) and its UDP event collector, the push
 * server that registers device tokens and forwards pushes between players, and the analytics QA
 * service (plain HTTP), which keeps the analytics uploads under each token and answers whether an
 * event or a header matching the query's patterns arrived under it.
 */
final class EldatecRoutes {
    private static final String MONITORING_CONFIG = "s3.amazonaws.com";
    private static final String MONITORING_COLLECTOR = "beacon.example";
    private static final int MONITORING_PORT = 30666;
    private static final String PUSH = "api.push.example";
    private static final String QA = "qa-service.example";

    /** The analytics uploads the QA service took (each {"header": {...}, "event": {...}}), by token. */
    private static final Map<String, List<JsonObject>> QA_UPLOADS = new ConcurrentHashMap<>();

    /**
     * Where the process keeps the monitoring events received (each a line of JSON, in order): a
     * List of String in the system properties, as the collector outlives the Robolectric sandbox
     * (class loader) that started it.
     */
    static final String MONITORING_EVENTS = "stubserver.monitoring.events";

    private EldatecRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", MONITORING_CONFIG, "/tools-monit-config/(stag|prod)/config", EldatecRoutes::monitoringConfig);
        server.route("POST", PUSH, "/apps/([^/]+)/notifiers/gcm/device", EldatecRoutes::registerDevice);
        server.route("POST", PUSH, "/apps/([^/]+)/push", EldatecRoutes::push);
        server.route("POST", QA, "/uploads", EldatecRoutes::qaUpload);
        server.route("POST", QA, "/query/(event|header)", EldatecRoutes::qaQuery);
        startCollector();
    }

    /** Both environments sample every device; the config names the environment it is for. */
    private static BackendServer.Response monitoringConfig(BackendServer.Request request) {
        JsonObject config = new JsonObject();
        config.addProperty("global", 100);
        config.addProperty("environment", request.pathGroup(1));
        return BackendServer.Response.json(200, config);
    }

    private static BackendServer.Response registerDevice(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String user = string(body, "user_id");
        String token = string(body, "token");
        if (user.isEmpty() || token.isEmpty()) {
            return error(400, "user_id and token are required");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("app", request.pathGroup(1));
        answer.addProperty("user_id", user);
        return BackendServer.Response.json(200, answer);
    }

    private static BackendServer.Response push(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String user = string(body, "user_id");
        String message = string(body, "message");
        if (user.isEmpty() || message.isEmpty()) {
            return error(400, "user_id and message are required");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("app", request.pathGroup(1));
        answer.addProperty("to", user);
        answer.addProperty("message", message);
        return BackendServer.Response.json(200, answer);
    }

    private static BackendServer.Response qaUpload(BackendServer.Request request) {
        String token = request.query.getOrDefault("token", "");
        if (token.isEmpty()) {
            return error(400, "token is required");
        }
        QA_UPLOADS.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(request.json().getAsJsonObject());
        return BackendServer.Response.json(200, new JsonObject());
    }

    /**
     * 200 when an upload under the token has an event whose name and attributes (their JSON) hold
     * the query's nameRegex and attrsRegex, or, for a header query, a header (its JSON) that holds
     * its regex; 404 when none has.
     */
    private static BackendServer.Response qaQuery(BackendServer.Request request) {
        JsonObject query = request.json().getAsJsonObject();
        boolean event = request.pathGroup(1).equals("event");
        Pattern name = Pattern.compile(event ? string(query, "nameRegex") : "");
        Pattern text = Pattern.compile(string(query, event ? "attrsRegex" : "regex"));
        for (JsonObject upload : QA_UPLOADS.getOrDefault(string(query, "token"), List.of())) {
            JsonObject tagged = upload.getAsJsonObject("event");
            boolean found = event
                    ? name.matcher(string(tagged, "name")).find() && text.matcher(tagged.get("attributes").toString()).find()
                    : text.matcher(upload.get("header").toString()).find();
            if (found) {
                return BackendServer.Response.text(200, "found");
            }
        }
        return BackendServer.Response.text(404, "not found");
    }

    /**
     * Listens for the monitoring library's UDP datagrams (one JSON event a line) at the collector's
     * address; once a process, as the port can be bound once.
     */
    private static void startCollector() {
        DatagramSocket collector;
        List<String> events = new CopyOnWriteArrayList<>();
        synchronized (System.getProperties()) {
            if (System.getProperties().containsKey(MONITORING_EVENTS)) {
                return;
            }
            try {
                InetAddress address = InetAddress.getByName(MONITORING_COLLECTOR);
                collector = new DatagramSocket(new InetSocketAddress(address, MONITORING_PORT));
            } catch (Exception e) {
                System.out.println("[server] monitoring collector not started: " + e);
                return;
            }
            System.getProperties().put(MONITORING_EVENTS, events);
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65507];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    collector.receive(packet);
                } catch (Exception e) {
                    return;
                }
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                for (String line : text.split("\n")) {
                    if (line.isBlank()) {
                        continue;
                    }
                    JsonElement event = JsonParser.parseString(line);
                    events.add(line);
                    if (Boolean.getBoolean("stubserver.log")) {
                        System.out.println("[server] UDP " + MONITORING_COLLECTOR + ":" + MONITORING_PORT + " <- " + string(event.getAsJsonObject(), "n"));
                    }
                }
            }
        }, "stubserver-monitoring");
        thread.setDaemon(true);
        thread.start();
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static BackendServer.Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return BackendServer.Response.json(status, body);
    }
}
