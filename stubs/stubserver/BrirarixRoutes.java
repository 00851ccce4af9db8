package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Stand-in for the ads configuration service and the ads exchange of the in-house ads SDK
 * (com.brirarix). GET /v1/configuration answers the app's ads configuration for the application
 * id, platform and SDK the query names; each ad type is on, its waterfall holds the exchange's
 * generic ads (not for rewarded videos), then the network adapters of ADAPTERS that serve it, in
 * that order, each under a placement named after the app and the network; the providers list gives
 * each adapter its settings; real-time bidding is on with the generic provider placed for
 * interstitials and banners, and ads stay off for paying users. A user's custom segmentation tag
 * "{network}:no_fill" puts that network in no-fill test mode: its entries get the networks' no-fill
 * test placement "X" (never filled). The exchange answers each auction (POST /v1/auctions/{ad
 * type}) with a bid of the generic provider for the app the body names: an MRAID page for banners;
 * for interstitials, round by round in each session (the body's session id), a VAST video, a VAST
 * video with an end card (a companion image, GET /v1/creatives/{id}/end-card.png: a plain PNG of
 * the size asked) and an MRAID page; a 404 with the auction id when the generic provider is among
 * the failing ones, the user is tagged "generic:no_fill" or the ad type has no generic ads.
 * An adapter whose media types read "rtb:{type}" bids through the exchange instead of standing in
 * the waterfall: it is a real-time bidding provider with a placement "{placement};{ad unit}" for
 * each such type, and when the generic provider makes no bid for the type, the exchange answers
 * with that adapter's bid (a bid token its SDK loads), merged after the waterfall's own entries,
 * unless the user is tagged "{network}:no_fill" or the body does not carry the adapter's provider
 * data. Impression and won-on-waterfall notices are taken (204). The configuration service answers
 * 503 while its operator has it out of service (setConfigurationUnavailable).
 */
public final class BrirarixRoutes {
    private static final String CONFIG = "config.ads.example";
    private static final String EXCHANGE = "exchange.ads.example";
    private static final String[] MEDIA_TYPES = {"interstitial", "rewarded_video", "banner"};
    // Rewarded videos come from the network adapters only: the exchange holds no generic ads for them.
    private static final String ADAPTER_TYPE = "rewarded_video";
    private static final String NO_FILL_PLACEMENT = "X";
    // One line per network adapter: its provider id, the media types its waterfall entries serve
    // ("rtb:{type}": its bids for that type), and the names of its settings in the providers list
    // (each valued "{name}-{app id}"); a fourth field "numeric" when its SDK reads placements and
    // settings as numbers (each then the number that name hashes to).
    private static final String[][] ADAPTERS = {
        {"ironsource", "rewarded_video", "app_key"},
        {"adcolony", "rewarded_video", "app_id"},
        {"admob", "interstitial", ""},
        {"maio", "rewarded_video", "app_id,media_id"},
        {"chartboost", "interstitial,rewarded_video", "app_id,signature"},
        {"fyber", "interstitial,rewarded_video", "app_id"},
        {"vungle", "interstitial,rewarded_video", "app_id"},
        {"facebook", "interstitial,rewarded_video", ""},
        {"mintegral", "rtb:interstitial,rtb:rewarded_video", "app_id,app_key"},
        {"hyprmx", "interstitial,rewarded_video", "distributor_id"},
        {"mopub", "interstitial,rewarded_video", "ad_unit"},
        {"ogury", "interstitial,rewarded_video", "asset_key"},
        {"smaato", "interstitial,rewarded_video", "publisher_id"},
        {"yandex", "interstitial,rewarded_video", ""},
        {"inmobi", "interstitial,rewarded_video", "account_id,interstitial_placement_id", "numeric"},
        {"mytarget", "rtb:interstitial,rtb:rewarded_video", "", "numeric"},
    };
    // Interstitial auctions so far, by session id.
    private static final Map<String, AtomicInteger> INTERSTITIALS = new ConcurrentHashMap<>();

    // The configuration service's state: while unavailable it answers every request 503.
    private static volatile boolean configurationUnavailable;

    private BrirarixRoutes() {
    }

    /** The configuration service's operator switch: out of service (503) while on (off until set). */
    public static void setConfigurationUnavailable(boolean on) {
        configurationUnavailable = on;
    }

    static void register(BackendServer server) {
        server.route("GET", CONFIG, "/v1/configuration", BrirarixRoutes::configuration);
        server.route("POST", EXCHANGE, "/v1/auctions/([a-z_]+)", BrirarixRoutes::auction);
        server.route("POST", EXCHANGE, "/v1/auctions/[^/]+/(impression|won)",
                request -> new BackendServer.Response(204, "application/json", new byte[0]));
        server.route("GET", EXCHANGE, "/v1/creatives/[^/]+/end-card.png", BrirarixRoutes::endCard);
    }

    private static BackendServer.Response configuration(BackendServer.Request request) {
        if (configurationUnavailable) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "service unavailable");
            return BackendServer.Response.json(503, error);
        }
        String appId = request.query.getOrDefault("application_id", "");
        if (appId.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "application_id is required");
            return BackendServer.Response.json(400, error);
        }
        JsonObject config = new JsonObject();
        config.addProperty("ads_enabled", true);
        config.addProperty("test_mode_status", "inactive");
        config.addProperty("application_id", appId);
        config.addProperty("publisher_id", "publisher-" + appId);
        config.addProperty("sdk_provider", request.query.getOrDefault("sdk_provider", ""));
        config.addProperty("platform", request.query.getOrDefault("platform", ""));
        java.util.List<String> tags = java.util.Arrays.asList(request.query.getOrDefault("custom_tags", "").split(","));
        JsonObject mediaTypes = new JsonObject();
        JsonObject waterfalls = new JsonObject();
        for (String type : MEDIA_TYPES) {
            JsonObject media = new JsonObject();
            media.addProperty("status", "active");
            media.addProperty("status_for_paying_users", "inactive");
            media.addProperty("status_first_session", "active");
            if (type.equals("banner")) {
                // A banner page that has not loaded in 3 s is given up, so the start goes on.
                media.addProperty("cache_timeout_in_milliseconds", 3000);
            }
            mediaTypes.add(type, media);
            JsonArray entries = new JsonArray();
            if (!type.equals(ADAPTER_TYPE)) entries.add(entry("generic", appId + "-" + type));
            for (String[] adapter : ADAPTERS) {
                if (!java.util.Arrays.asList(adapter[1].split(",")).contains(type)) continue;
                boolean noFill = tags.contains(adapter[0] + ":no_fill");
                entries.add(entry(adapter[0], noFill ? NO_FILL_PLACEMENT : named(adapter, appId + "-" + adapter[0] + "-" + type)));
            }
            JsonObject waterfall = new JsonObject();
            waterfall.addProperty("tracking_id", appId + "-" + type + "-waterfall");
            waterfall.add("entries", entries);
            waterfalls.add(type, waterfall);
        }
        config.add("media_types", mediaTypes);
        config.add("waterfalls", waterfalls);
        JsonArray providers = new JsonArray();
        for (String[] adapter : ADAPTERS) {
            JsonObject settings = new JsonObject();
            for (String name : adapter[2].split(",")) {
                if (!name.isEmpty()) settings.addProperty(name, named(adapter, name + "-" + appId));
            }
            JsonObject provider = new JsonObject();
            provider.addProperty("id", adapter[0]);
            provider.addProperty("status", "active");
            provider.addProperty("provider_test_mode", tags.contains(adapter[0] + ":no_fill") ? "no_fill" : "");
            provider.add(adapter[0], settings);
            providers.add(provider);
        }
        config.add("providers", providers);
        JsonArray placements = new JsonArray();
        for (String type : MEDIA_TYPES) {
            if (type.equals(ADAPTER_TYPE)) continue;
            JsonObject placement = new JsonObject();
            placement.addProperty("id", appId + "-rtb-" + type);
            placement.addProperty("media_type", type);
            placements.add(placement);
        }
        JsonObject generic = new JsonObject();
        generic.addProperty("id", "generic");
        generic.addProperty("provider_application_id", appId);
        generic.add("placements", placements);
        JsonArray rtbProviders = new JsonArray();
        rtbProviders.add(generic);
        for (String[] adapter : ADAPTERS) {
            JsonArray adapterPlacements = new JsonArray();
            for (String type : MEDIA_TYPES) {
                if (!rtbTypes(adapter).contains(type)) continue;
                JsonObject placement = new JsonObject();
                placement.addProperty("id", named(adapter, appId + "-" + adapter[0] + "-" + type) + ";" + type + "-unit");
                placement.addProperty("media_type", type);
                adapterPlacements.add(placement);
            }
            if (adapterPlacements.size() == 0) continue;
            JsonObject bidder = new JsonObject();
            bidder.addProperty("id", adapter[0]);
            bidder.addProperty("provider_application_id", adapter[0] + "-" + appId);
            bidder.add("placements", adapterPlacements);
            rtbProviders.add(bidder);
        }
        JsonObject rtb = new JsonObject();
        rtb.addProperty("status", "active");
        rtb.addProperty("exchange_host", EXCHANGE + ":443");
        rtb.addProperty("auction_expiration_in_milliseconds", 1800000);
        rtb.add("providers", rtbProviders);
        config.add("real_time_bidding", rtb);
        return BackendServer.Response.json(200, config);
    }

    private static java.util.List<String> rtbTypes(String[] adapter) {
        java.util.List<String> types = new java.util.ArrayList<>();
        for (String type : adapter[1].split(",")) {
            if (type.startsWith("rtb:")) types.add(type.substring(4));
        }
        return types;
    }

    /** A placement or setting of the adapter: the name itself, or for a "numeric" one the positive number it hashes to. */
    private static String named(String[] adapter, String name) {
        return adapter.length > 3 ? Integer.toString(name.hashCode() & 0x7fffffff | 1) : name;
    }

    private static JsonObject entry(String providerId, String placementId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", providerId);
        entry.addProperty("placement_id", placementId);
        return entry;
    }

    private static BackendServer.Response auction(BackendServer.Request request) {
        String adType = request.pathGroup(1);
        JsonObject body = request.json().getAsJsonObject();
        String appId = body.has("applicationId") ? body.get("applicationId").getAsString() : "";
        String auctionId = appId + "-" + adType + "-" + java.util.UUID.randomUUID();
        boolean genericFailing = body.has("failingProviders")
                && body.get("failingProviders").toString().contains("\"generic\"")
                || body.has("customSegmentationTags")
                && body.get("customSegmentationTags").toString().contains("\"generic:no_fill\"");
        if (!appId.isEmpty() && (genericFailing || adType.equals(ADAPTER_TYPE))) {
            String tags = body.has("customSegmentationTags") ? body.get("customSegmentationTags").toString() : "";
            String bidders = body.has("providersData") ? body.get("providersData").toString() : "";
            int entries = adType.equals(ADAPTER_TYPE) ? 0 : 1;
            String[] winner = null;
            for (String[] adapter : ADAPTERS) {
                if (java.util.Arrays.asList(adapter[1].split(",")).contains(adType)) entries++;
                if (winner == null && rtbTypes(adapter).contains(adType) && !tags.contains("\"" + adapter[0] + ":no_fill\"")
                        && bidders.contains("\"providerId\":\"" + adapter[0] + "\"")) {
                    winner = adapter;
                }
            }
            if (winner != null) {
                return bid(auctionId, winner[0], appId + "-" + adType, "video", "bid-token-" + auctionId, "Dedicated", entries);
            }
        }
        if (appId.isEmpty() || genericFailing || java.util.Arrays.asList(MEDIA_TYPES).indexOf(adType) < 0
                || adType.equals(ADAPTER_TYPE)) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "no bid");
            error.addProperty("auction_id", auctionId);
            return BackendServer.Response.json(404, error);
        }
        int round = 0;
        if (adType.equals("interstitial")) {
            String session = body.getAsJsonObject("userData").get("sessionId").getAsString();
            round = INTERSTITIALS.computeIfAbsent(session, s -> new AtomicInteger()).getAndIncrement() % 3;
        }
        boolean mraid = adType.equals("banner") || round == 2;
        return bid(auctionId, "generic", appId + "-" + adType, mraid ? "mraid" : "vast",
                mraid ? mraid(appId) : vast(appId, adType, round == 1 ? auctionId : null), "Generic", 0);
    }

    /** The exchange's answer: the provider's bid, merged into the waterfall at the position given. */
    private static BackendServer.Response bid(String auctionId, String providerId, String impressionPayload,
            String payloadType, String content, String rendererType, int position) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", payloadType);
        payload.addProperty("content", content);
        JsonObject bid = new JsonObject();
        bid.addProperty("id", auctionId);
        bid.addProperty("provider_id", providerId);
        bid.addProperty("impression_payload", impressionPayload);
        bid.addProperty("keywords", "");
        bid.add("payload", payload);
        bid.addProperty("ttl_in_millis", "600000");
        bid.addProperty("renderer_type", rendererType);
        bid.addProperty("bid_id", "bid-" + auctionId);
        JsonObject answer = new JsonObject();
        answer.addProperty("waterfall_merge_position", position);
        answer.add("real_time_bidding", bid);
        return BackendServer.Response.json(200, answer);
    }

    /** A VAST video; with an end card when endCardId is given. */
    private static String vast(String appId, String adType, String endCardId) {
        String endCard = endCardId == null ? "" : "<Creative><CompanionAds><Companion width=\"320\" height=\"480\">"
                + "<StaticResource creativeType=\"image/png\"><![CDATA[https://" + EXCHANGE + "/v1/creatives/" + endCardId
                + "/end-card.png?width=320&height=480]]></StaticResource></Companion></CompanionAds></Creative>";
        return "<VAST version=\"3.0\"><Ad id=\"" + appId + "-" + adType + "\"><InLine><AdSystem>stand-in</AdSystem>"
                + "<AdTitle>Placeholder</AdTitle><Creatives><Creative><Linear skipoffset=\"00:00:02\">"
                + "<Duration>00:00:05</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\">"
                + "http://127.0.0.1:9/" + adType + ".mp4</MediaFile></MediaFiles></Linear></Creative>" + endCard + "</Creatives>"
                + "</InLine></Ad></VAST>";
    }

    /** An end card: a plain image of the size asked, one colour. */
    static BackendServer.Response endCard(BackendServer.Request request) throws Exception {
        int width = Integer.parseInt(request.query.getOrDefault("width", "320"));
        int height = Integer.parseInt(request.query.getOrDefault("height", "480"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new BackendServer.Response(200, "image/png", png.toByteArray());
    }

    private static String mraid(String appId) {
        return "<div style=\"background:#fff;color:#000\">" + appId + "</div>";
    }
}
