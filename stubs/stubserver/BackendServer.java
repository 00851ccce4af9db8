package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the code calls over HTTPS (the game's backend: authentication,
 * configuration, telemetry, ...; ads configuration and collectors). One HTTPS server on loopback
 * port 443 answers every host of {@code stubs/stubserver/hosts}, and the same routes answer plain HTTP
 * on port 80 (for the few hosts the code calls over http://); each part adds its routes in its own
 * {@code XxxRoutes.register(BackendServer)}, and each answer is computed from the request.
 *
 * <p>The run points the code's hosts at it: {@code -Djdk.net.hosts.file} names the hosts file this
 * server writes when it starts (the hosts of {@code stubs/stubserver/hosts} mapped to this process's
 * own loopback address, 127.x.y.z from its pid, so that runs side by side don't meet), and
 * {@code javax.net.ssl.trustStore} trusts the self-signed certificate the build makes with keytool
 * (every host of the hosts file a subject alternative name). Hosts outside the file don't resolve.
 */
public final class BackendServer {
    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Where a process keeps the servers it runs, whichever Robolectric sandbox started them. */
    private static final String RUNNING = "stubserver.running";
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static final Gson GSON = new Gson();
    private static BackendServer running;

    /** The HTTPS server (port 443) and the plain HTTP one (port 80), which serve the same routes. */
    private final List<HttpServer> servers;
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    private BackendServer(List<HttpServer> servers) {
        this.servers = servers;
    }

    /** Starts the server once a process (again after {@link #stop()}). */
    public static synchronized void start() {
        Object current = System.getProperties().get(RUNNING);
        if (running != null && current == running.servers) {
            return;
        }
        // Another Robolectric sandbox (class loader) started it: serve this sandbox's routes instead.
        stopServers(current);
        try {
            InetAddress address = ownLoopbackAddress();
            writeHostsFile(address);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stubserver");
                thread.setDaemon(true);
                return thread;
            });
            BackendServer server = new BackendServer(List.of(https, HttpServer.create(new InetSocketAddress(address, 80), 0)));
            for (HttpServer each : server.servers) {
                each.setExecutor(executor);
                each.createContext("/", server::serve);
            }
            // One line per part:
            PlatformRoutes.register(server);
            AdsRoutes.register(server);
            PlayerServices2Routes.register(server);
            EldatecRoutes.register(server);
            PlayerServicesRoutes.register(server);
            PurchasesRoutes.register(server);
            BrirarixRoutes.register(server);
            AdnRoutes.register(server);
            AdnAuctionRoutes.register(server);
            AdnScriptRoutes.register(server);
            BidMachineRoutes.register(server);
            AdQualityRoutes.register(server);
            MolocoRoutes.register(server);
            server.servers.forEach(HttpServer::start);
            running = server;
            System.getProperties().put(RUNNING, server.servers);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in server could not start", e);
        }
    }

    /** Stops the server (a "server down" case); requests then fail to connect. */
    public static synchronized void stop() {
        stopServers(System.getProperties().remove(RUNNING));
        running = null;
    }

    private static void stopServers(Object servers) {
        if (servers instanceof List) {
            for (Object server : (List<?>) servers) {
                ((HttpServer) server).stop(0);
            }
        }
    }

    /**
     * Adds a route: requests to {@code host} whose method is {@code method} (null: any) and whose path
     * matches the regular expression {@code path} whole. The first route added that matches answers; a
     * handler that answers null leaves the request to the next such route.
     */
    public void route(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, Pattern.compile(path), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response = null;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (route.host.equalsIgnoreCase(request.host) && matcher.matches()
                    && (route.method == null || route.method.equalsIgnoreCase(request.method))) {
                request.matcher = matcher;
                try {
                    response = route.handler.handle(request);
                } catch (Exception e) {
                    response = Response.json(500, error("route failed: " + e));
                }
                if (response != null) {
                    break;
                }
            }
        }
        if (response == null) {
            response = Response.json(404, error("no route for " + request.method + " " + request.host + request.path));
        }
        if (Boolean.getBoolean("stubserver.log")) {
            System.out.println("[server] " + request.method + (exchange instanceof HttpsExchange ? " https://" : " http://")
                    + request.host + request.path + " -> " + response.status);
        }
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", message);
        return body;
    }

    /** 127.x.y.z from the process id: each process its own address, so servers side by side don't meet. */
    private static InetAddress ownLoopbackAddress() throws IOException {
        long pid = ProcessHandle.current().pid();
        return InetAddress.getByAddress(new byte[] {127, (byte) (pid >> 16), (byte) (pid >> 8), (byte) pid});
    }

    /** Writes the hosts file the run names ({@code jdk.net.hosts.file}): each host of the source at this address. */
    private static void writeHostsFile(InetAddress address) throws IOException {
        String target = System.getProperty("jdk.net.hosts.file");
        if (target == null) {
            throw new IllegalStateException("-Djdk.net.hosts.file is not set: the code's hosts would not reach the server");
        }
        List<String> lines = new ArrayList<>();
        lines.add(address.getHostAddress() + " localhost");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stubserver.hosts", "stubs/stubserver/hosts")))) {
            String host = line.replaceAll("#.*", "").trim();
            if (!host.isEmpty()) {
                lines.add(address.getHostAddress() + " " + host.split("\\s+")[1]);
            }
        }
        Path path = Paths.get(target);
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        Files.write(path, lines);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stubserver/server.p12")))) {
            keys.load(in, PASSWORD);
        }
        // The JDK's own provider: Robolectric may put Conscrypt first.
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, Pattern path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One request as a route sees it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** The query's parameters (a repeated one's values joined with commas), and the query as sent. */
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String rawQuery;
        public final byte[] body;
        private final HttpExchange exchange;
        private Matcher matcher;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            rawQuery = raw == null ? "" : raw;
            for (String pair : rawQuery.split("&")) {
                if (!pair.isEmpty()) {
                    String[] parts = pair.split("=", 2);
                    query.merge(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "",
                            (first, next) -> first + "," + next);
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        /** A request header, or null. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A group of the route's path expression. */
        public String pathGroup(int group) {
            return matcher.group(group);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON (JsonNull when empty). */
        public JsonElement json() {
            return JsonParser.parseString(text());
        }
    }

    /** One answer. */
    public static final class Response {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", contentType);
        }

        /** A JSON answer: a JsonElement, a String of JSON as is, or any object Gson writes. */
        public static Response json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Response(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String body) {
            return new Response(status, "text/plain", body.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
