package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the purchases backend: the receipt verifier (Google receipts), also at the older
 * billing library's verifier hosts, and the receipt storage that consumes verified purchases and makes the external
 * stores' (Stripe's, Aghanim's) checkouts.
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
    /** The checkouts made in transactions of this server's own, counted from 1. */
    private static final AtomicInteger CHECKOUTS = new AtomicInteger();

    private PurchasesRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", VERIFIER, "/v4/receipts/google", PurchasesRoutes::verify);
        server.route("POST", STORAGE, "/v1/google/purchase/consume", PurchasesRoutes::consume);
        server.route("POST", STORAGE, "/v1/stripe/checkout/create", request -> checkout(request, "stripe"));
        server.route("POST", STORAGE, "/v1/aghanim/checkout/create", request -> checkout(request, "aghanim"));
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

    /**
     * A checkout page on this server for the player's sku, in the request's transaction (Stripe's) or a new one
     * (Aghanim's: aghanim-1 first). The page takes no payment: the player comes back through the store's deep link.
     */
    private static BackendServer.Response checkout(BackendServer.Request request, String store) throws Exception {
        JsonObject body = request.json().getAsJsonObject();
        String sku = string(body, "sku");
        if (string(body, "player_id").isEmpty() || sku.isEmpty()) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("Err", "player_id and sku are required");
            return BackendServer.Response.json(400, refusal);
        }
        String transaction = body.has("transaction_id") ? string(body, "transaction_id") : store + "-" + CHECKOUTS.incrementAndGet();
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "https://" + STORAGE + "/checkout/" + store + "?sku=" + URLEncoder.encode(sku, "UTF-8")
                + "&transaction_id=" + URLEncoder.encode(transaction, "UTF-8"));
        answer.addProperty("transaction_id", transaction);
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
