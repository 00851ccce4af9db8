package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the purchases backend: the receipt verifier (Google receipts), also at the older
 * billing library's verifier hosts, and the receipt storage that consumes verified purchases.
 * Receipts are kept in memory while the server runs. The verifier signs its answers with a key of
 * its own, made when the server starts: it holds no key the game trusts, so the game refuses its
 * signature.
 */
final class PurchasesRoutes {
    private static final String VERIFIER = "receipts-verifier.example";
    private static final String STORAGE = "receipts-storage.example";
    /** The older billing library's verifiers (com.eldatec.libs.billing), production and staging. */
    private static final String[] OLDER_VERIFIERS = {"receipts-verifier-1.primary.example", "receipts-verifier-2.primary.example",
            "receipts-verifier-1.secondary.example", "receipts-verifier-2.secondary.example", "receipts-verifier.staging.example"};

    /** Verified receipts by purchase token, and whether each was consumed. */
    private static final Map<String, Boolean> RECEIPTS = new ConcurrentHashMap<>();
    private static KeyPair keys;

    private PurchasesRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", VERIFIER, "/v4/receipts/google", PurchasesRoutes::verify);
        server.route("POST", STORAGE, "/v1/google/purchase/consume", PurchasesRoutes::consume);
        for (String verifier : OLDER_VERIFIERS) {
            server.route("POST", verifier, "/v4/google_receipt", PurchasesRoutes::verify);
        }
    }

    /**
     * A receipt is valid when its original JSON names the same product and token as the request;
     * the answer is signed over token, sku, the store's signature and the timestamp.
     */
    private static BackendServer.Response verify(BackendServer.Request request) throws Exception {
        JsonObject body = request.json().getAsJsonObject();
        String sku = string(body, "sku");
        String token = string(body, "token");
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(string(body, "originalJson")).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return error(400, "Invalid receipt", "originalJson is not a JSON object");
        }
        String receiptToken = receipt.has("purchaseToken") ? string(receipt, "purchaseToken") : string(receipt, "token");
        if (sku.isEmpty() || token.isEmpty() || !sku.equals(string(receipt, "productId")) || !token.equals(receiptToken)) {
            return error(400, "Invalid receipt", "the receipt does not match the product " + sku);
        }
        RECEIPTS.putIfAbsent(token, false);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", timestamp);
        answer.addProperty("signature", sign(token + sku + string(body, "signature") + timestamp));
        answer.addProperty("account", string(body, "player_id"));
        answer.addProperty("purchase_type", 0);
        return BackendServer.Response.json(200, answer);
    }

    /** Consumes a verified receipt once; an unknown or consumed one is refused. */
    private static BackendServer.Response consume(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String token = string(body, "purchaseToken");
        if (string(body, "tenantId").isEmpty() || string(body, "sku").isEmpty() || token.isEmpty()) {
            return error(400, "Invalid request", "tenantId, sku and purchaseToken are required");
        }
        Boolean consumed = RECEIPTS.get(token);
        if (consumed == null) {
            return error(404, "Receipt not found", "no verified receipt for this token");
        }
        if (consumed || !RECEIPTS.replace(token, false, true)) {
            return error(409, "Already consumed", "the receipt was consumed before");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sku", string(body, "sku"));
        answer.addProperty("purchaseToken", token);
        answer.addProperty("consumed", true);
        return BackendServer.Response.json(200, answer);
    }

    private static synchronized String sign(String data) throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static BackendServer.Response error(int status, String message, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("description", description);
        return BackendServer.Response.json(status, body);
    }
}
