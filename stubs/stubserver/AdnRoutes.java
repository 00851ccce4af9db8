package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the ad SDKs' backend routes: the crash report collector, which takes an envelope (an
 * envelope header line, an item header line with the payload's byte length, then the payload; gzipped when
 * the request says so) and answers with the envelope's event id, or 400 when the envelope doesn't hold
 * together. It keeps each accepted envelope's payload (the crash event), which {@link #payloads} lists.
 */
public final class AdnRoutes {
    private static final String CRASH_COLLECTOR = "crash-reports.sdk.example";
    private static final List<JsonObject> PAYLOADS = new CopyOnWriteArrayList<>();

    private AdnRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", CRASH_COLLECTOR, "/api/([^/]+)/envelope/", AdnRoutes::envelope);
    }

    /** The crash events of the envelopes the collector has accepted, oldest first. */
    public static List<JsonObject> payloads() {
        return List.copyOf(PAYLOADS);
    }

    private static BackendServer.Response envelope(BackendServer.Request request) {
        byte[] body = request.body;
        try {
            if ("gzip".equalsIgnoreCase(request.header("Content-Encoding"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                    in.transferTo(out);
                }
                body = out.toByteArray();
            }
            int first = indexOf(body, 0);
            int second = first < 0 ? -1 : indexOf(body, first + 1);
            if (second < 0) {
                return BackendServer.Response.text(400, "an envelope needs a header, an item header and a payload");
            }
            JsonObject header = JsonParser.parseString(new String(body, 0, first, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject item = JsonParser.parseString(new String(body, first + 1, second - first - 1, StandardCharsets.UTF_8)).getAsJsonObject();
            int payloadLength = body.length - second - 1;
            JsonElement length = item.get("length");
            JsonElement eventId = header.get("event_id");
            if (length == null || length.getAsInt() != payloadLength || eventId == null) {
                return BackendServer.Response.text(400, "the item length or the event id does not match the envelope");
            }
            PAYLOADS.add(JsonParser.parseString(new String(body, second + 1, payloadLength, StandardCharsets.UTF_8)).getAsJsonObject());
            JsonObject answer = new JsonObject();
            answer.addProperty("id", eventId.getAsString());
            return BackendServer.Response.json(200, answer);
        } catch (IOException | RuntimeException e) {
            return BackendServer.Response.text(400, "unreadable envelope: " + e.getMessage());
        }
    }

    private static int indexOf(byte[] bytes, int from) {
        for (int i = from; i < bytes.length; i++) {
            if (bytes[i] == '\n') {
                return i;
            }
        }
        return -1;
    }
}
