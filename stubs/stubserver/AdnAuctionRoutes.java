package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the io.adn SDK's bidder ({@code bidder.ads.example/rtb/adn/bid}): takes an OpenRTB-style ad
 * request and answers one bid whose payload is the ad: for a video impression (interstitial or rewarded) a
 * VAST document with a linear video and an end card (its media on {@code cdn.ads.example}; a redirection tracker,
 * which a click's details reach in its query), or, once the bidder
 * is switched to playables ({@link #setPlayable}), a playable page in its place, with the ad's
 * layout config, price (rewarded pays more) and ids made from the request; for a native impression a native
 * ad's markup (its images on the CDN). 400 when the request carries no bid token, 204 (no fill) for an
 * impression that asks for neither video nor a native ad; the same VAST by ad type and id for a
 * wrapper's ad tag ({@code /vast/<interstitial|rewarded>/<id>}); the creatives' files on the CDN (the end card
 * a plain PNG of the size asked, the video an MP4 header). Also the SDK's collector
 * ({@code collector.ads.example}): its diagnostic event and signal batches, and the VAST tracking beacons (kept:
 * {@link #beacons}). And
 * the SDK's remote init config ({@code sdk-remote-config.sdk-vendor.example/v1/init}): the app's config made
 * from the request (400 without the app's bundle id or SDK version): diagnostics on, a 30-minute session
 * window, the boot time signal only with consent and no sale opt-out, the extra init debug naming the app and
 * SDK, bid token encryption off, playable tracking on with its script on the CDN ({@link AdnScriptRoutes}).
 */
public final class AdnAuctionRoutes {
    private static final String BIDDER = "bidder.ads.example";
    private static final String COLLECTOR = "collector.ads.example";
    private static final String CDN_HOST = "cdn.ads.example";
    private static final String INIT_CONFIG = "sdk-remote-config.sdk-vendor.example";
    private static volatile int sessionInactivitySeconds = 1800;
    private static volatile boolean playable;
    private static volatile boolean nativeVideo;
    private static final List<String> BEACONS = new CopyOnWriteArrayList<>();
    private static final String CDN = "https://" + CDN_HOST + "/creatives/";
    /** The creative config keys the SDK reads; each is sent, null when the ad sets none. */
    private static final String[] CREATIVE_KEYS = {
        "cbc", "cbcr", "cbde", "cbp", "cbt", "cbs", "prbc", "prbp", "prbs", "ctabc", "ctabe", "ctabp", "ctabs",
        "ctatc", "mbc", "mbp", "mbs", "pbc", "pbe", "pbp", "ac", "skbdd", "skbs", "rd", "rs", "als", "lce", "bce",
        "bt", "ba", "bbc", "btc", "bctac", "bctatc",
    };

    private AdnAuctionRoutes() {
    }

    /**
     * The bidder's switch: video ads close on a playable (a small HTML game, a companion shown as a scene of its own,
     * with the scene close trackers that take its metrics) in place of the end card image (off until set).
     */
    public static void setPlayable(boolean on) {
        playable = on;
    }

    /** The bidder's switch: a native ad's main media is a video (its VAST, as a fullscreen ad's) in place of the image (off until set). */
    public static void setNativeVideo(boolean on) {
        nativeVideo = on;
    }

    /** The SDK operator's session inactivity window: how long the app stays away before a new session (1800 s until set). */
    public static void setSessionInactivity(int seconds) {
        sessionInactivitySeconds = seconds;
    }

    static void register(BackendServer server) {
        server.route("POST", INIT_CONFIG, "/v1/init", AdnAuctionRoutes::initConfig);
        server.route("POST", BIDDER, "/rtb/adn/bid", AdnAuctionRoutes::bid);
        server.route("GET", BIDDER, "/vast/(interstitial|rewarded)/([^/]+)", request -> new BackendServer.Response(
            200, "application/xml", vast(request.pathGroup(2), "rewarded".equals(request.pathGroup(1))).getBytes(StandardCharsets.UTF_8)));
        server.route("POST", COLLECTOR, "/sdk(-signals)?", AdnAuctionRoutes::events);
        server.route("GET", CDN_HOST, "/creatives/[^/]+\\.png", BrirarixRoutes::endCard);
        server.route("GET", CDN_HOST, "/creatives/([^/]+)\\.mp4", AdnAuctionRoutes::video);
        server.route("GET", COLLECTOR, "/vast/([^/]+)/([a-z-]+)", request -> BackendServer.Response.json(200, track(request)));
    }

    /** The app's remote init config, made from the init request. */
    private static BackendServer.Response initConfig(BackendServer.Request request) {
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("app_bundle_id") || !body.getAsJsonObject().has("sdk_version")) {
            return BackendServer.Response.text(400, "an init request names the app's bundle id and the SDK version");
        }
        JsonObject init = body.getAsJsonObject();
        boolean consent = init.has("gdpr_consent") && init.get("gdpr_consent").getAsBoolean();
        boolean doNotSell = init.has("do_not_sell") && init.get("do_not_sell").getAsBoolean();
        JsonObject config = new JsonObject();
        config.addProperty("de", true);
        config.addProperty("sid", sessionInactivitySeconds);
        config.addProperty("bte", consent && !doNotSell);
        config.addProperty("eid", init.get("app_bundle_id").getAsString() + "/" + init.get("sdk_version").getAsString());
        config.addProperty("tee", false);
        config.addProperty("pte", true);
        config.addProperty("ptsu", AdnScriptRoutes.PLAYABLE_SCRIPT_URL);
        return BackendServer.Response.json(200, config);
    }

    /** A batch of the SDK's diagnostic events or publisher signals (a JSON array): answers how many came. */
    private static BackendServer.Response events(BackendServer.Request request) {
        JsonElement body = request.json();
        if (!body.isJsonArray()) {
            return BackendServer.Response.text(400, "events come as a JSON array");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", body.getAsJsonArray().size());
        return BackendServer.Response.json(200, answer);
    }

    /** A creative's video: an MP4 file type box naming it (no frames: nothing is decoded here). */
    private static BackendServer.Response video(BackendServer.Request request) {
        byte[] name = request.pathGroup(1).getBytes(StandardCharsets.UTF_8);
        byte[] box = new byte[16 + name.length];
        int size = box.length;
        box[0] = (byte) (size >>> 24);
        box[1] = (byte) (size >>> 16);
        box[2] = (byte) (size >>> 8);
        box[3] = (byte) size;
        System.arraycopy("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, box, 4, 8);
        System.arraycopy(name, 0, box, 16, name.length);
        return new BackendServer.Response(200, "video/mp4", box);
    }

    /**
     * The VAST tracking beacons the collector has received, each as {@code <request id>/<event>} (and
     * {@code ?<query>} when it has one), oldest first.
     */
    public static List<String> beacons() {
        return List.copyOf(BEACONS);
    }

    /** A VAST tracking beacon of an ad ({@code /vast/<request id>/<event>}), acknowledged. */
    private static JsonObject track(BackendServer.Request request) {
        BEACONS.add(request.pathGroup(1) + "/" + request.pathGroup(2) + (request.rawQuery.isEmpty() ? "" : "?" + request.rawQuery));
        JsonObject answer = new JsonObject();
        answer.addProperty("ad", request.pathGroup(1));
        answer.addProperty("event", request.pathGroup(2));
        return answer;
    }

    private static BackendServer.Response bid(BackendServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonArray userData = body.getAsJsonObject("user").getAsJsonArray("data");
        if (userData.isEmpty() || userData.get(0).getAsJsonObject().get("signal").getAsString().isEmpty()) {
            return BackendServer.Response.text(400, "an ad request needs the device's bid token");
        }
        JsonObject imp = body.getAsJsonArray("imp").get(0).getAsJsonObject();
        JsonElement nativeAd = imp.get("native");
        if (nativeAd != null && !nativeAd.isJsonNull()) {
            return nativeBid(body, nativeAd.getAsJsonObject());
        }
        JsonElement video = imp.get("video");
        if (video == null || video.isJsonNull()) {
            return new BackendServer.Response(204, "text/plain", new byte[0]);
        }
        boolean rewarded = imp.get("rwdd").getAsInt() == 1;
        String requestId = body.get("id").getAsString();
        String bundle = body.getAsJsonObject("app").get("bundle").getAsString();

        JsonObject payload = new JsonObject();
        payload.addProperty("adm", vast(requestId, rewarded));
        payload.addProperty("sor", "0");
        JsonObject adc = new JsonObject();
        adc.addProperty("ecdm", "0");
        JsonArray creatives = new JsonArray();
        creatives.add(creative(rewarded ? "15" : "5"));
        creatives.add(creative("2"));
        adc.add("s", creatives);
        adc.addProperty("kso", "1");
        adc.addProperty("acre", "0");
        payload.add("adc", adc);
        JsonObject app = new JsonObject();
        app.addProperty("icon", CDN + "icon.png");
        app.addProperty("name", "Demo game for " + bundle);
        app.addProperty("description", "A game to try");
        app.addProperty("ctaText", "Install");
        app.add("bubbleText", JsonNull.INSTANCE);
        app.add("closeButtonText", JsonNull.INSTANCE);
        payload.add("promotedApp", app);
        payload.addProperty("bi", "bid-" + requestId);
        payload.addProperty("id", requestId);
        payload.addProperty("price", rewarded ? 2.5 : 1.25);
        payload.addProperty("crid", rewarded ? "creative-rewarded" : "creative-interstitial");
        payload.addProperty("cid", "campaign-demo");
        return seatBid(requestId, payload);
    }

    /**
     * A native impression's bid: its markup a native ad (title, icon, body, main image or video, CTA and advertiser, the
     * default set, since the SDK's native request asks for no assets of its own) for the app of the request, its
     * images on the CDN, its impression and click trackers on the collector. 400 when the impression's native
     * request is not a native request in JSON.
     */
    private static BackendServer.Response nativeBid(JsonObject body, JsonObject nativeImp) {
        JsonObject nativeRequest;
        try {
            nativeRequest = com.google.gson.JsonParser.parseString(nativeImp.get("request").getAsString())
                .getAsJsonObject().getAsJsonObject("native");
        } catch (RuntimeException e) {
            nativeRequest = null;
        }
        if (nativeRequest == null) {
            return BackendServer.Response.text(400, "a native impression carries its native request as JSON");
        }
        String requestId = body.get("id").getAsString();
        String bundle = body.getAsJsonObject("app").get("bundle").getAsString();
        String tracking = "https://" + COLLECTOR + "/vast/" + requestId + "/";
        JsonArray assets = new JsonArray();
        assets.add(nativeAsset(1, "title", "text", "Demo game for " + bundle));
        assets.add(nativeImage(2, CDN + "icon-" + requestId + ".png?width=96&height=96", "1:1"));
        assets.add(nativeAsset(3, "data", "value", "A game to try"));
        if (nativeVideo) {
            JsonObject video = new JsonObject();
            video.addProperty("vasttag", vast(requestId, false));
            JsonObject ext = new JsonObject();
            ext.addProperty("aspectratio", "16:9");
            video.add("ext", ext);
            JsonObject asset = new JsonObject();
            asset.addProperty("id", 5);
            asset.addProperty("required", 1);
            asset.add("video", video);
            assets.add(asset);
        } else {
            assets.add(nativeImage(4, CDN + "main-" + requestId + ".png?width=640&height=360", "16:9"));
        }
        assets.add(nativeAsset(6, "data", "value", "Install"));
        assets.add(nativeAsset(7, "data", "value", "Demo Studio"));
        JsonObject link = new JsonObject();
        link.addProperty("url", "https://store.example/apps/" + bundle);
        JsonArray clickTrackers = new JsonArray();
        clickTrackers.add(tracking + "click");
        link.add("clicktrackers", clickTrackers);
        JsonArray impTrackers = new JsonArray();
        impTrackers.add(tracking + "impression");
        JsonObject ad = new JsonObject();
        ad.add("assets", assets);
        ad.add("link", link);
        ad.add("imptrackers", impTrackers);
        ad.add("eventtrackers", new JsonArray());
        ad.add("ext", JsonNull.INSTANCE);
        JsonObject markup = new JsonObject();
        markup.add("native", ad);

        JsonObject payload = new JsonObject();
        payload.addProperty("adm", markup.toString());
        payload.add("sor", JsonNull.INSTANCE);
        payload.add("adc", JsonNull.INSTANCE);
        payload.add("promotedApp", JsonNull.INSTANCE);
        payload.addProperty("bi", "bid-" + requestId);
        payload.addProperty("id", requestId);
        payload.addProperty("price", 0.8);
        payload.addProperty("crid", "creative-native");
        payload.addProperty("cid", "campaign-demo");
        return seatBid(requestId, payload);
    }

    private static JsonObject nativeAsset(int id, String kind, String field, String value) {
        JsonObject content = new JsonObject();
        content.addProperty(field, value);
        JsonObject asset = new JsonObject();
        asset.addProperty("id", id);
        asset.addProperty("required", 1);
        asset.add(kind, content);
        return asset;
    }

    private static JsonObject nativeImage(int id, String url, String aspectRatio) {
        JsonObject asset = nativeAsset(id, "img", "url", url);
        JsonObject ext = new JsonObject();
        ext.addProperty("aspectratio", aspectRatio);
        asset.getAsJsonObject("img").add("ext", ext);
        return asset;
    }

    /** The auction's answer: one seat with one bid whose payload is [payload]. */
    private static BackendServer.Response seatBid(String requestId, JsonObject payload) {
        JsonObject bid = new JsonObject();
        bid.addProperty("adm", payload.toString());
        JsonArray bids = new JsonArray();
        bids.add(bid);
        JsonObject seatBid = new JsonObject();
        seatBid.add("bid", bids);
        JsonArray seatBids = new JsonArray();
        seatBids.add(seatBid);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", requestId);
        answer.add("seatbid", seatBids);
        return BackendServer.Response.json(200, answer);
    }

    /** A creative's layout: a close button after [closeDelay] seconds, the CTA shown; the rest left to the SDK. */
    private static JsonObject creative(String closeDelay) {
        JsonObject creative = new JsonObject();
        for (String key : CREATIVE_KEYS) {
            creative.add(key, JsonNull.INSTANCE);
        }
        creative.addProperty("cbde", closeDelay);
        creative.addProperty("cbt", "2");
        creative.addProperty("ctabe", "1");
        creative.addProperty("ctabc", "#1E88E5");
        return creative;
    }

    private static String vast(String requestId, boolean rewarded) {
        String tracking = "https://collector.ads.example/vast/" + requestId + "/";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<VAST version=\"4.1\"><Ad id=\"" + requestId + "\"><InLine>"
            + "<AdSystem>stand-in bidder</AdSystem><AdTitle>" + (rewarded ? "Rewarded" : "Interstitial") + " demo</AdTitle>"
            + "<Impression><![CDATA[" + tracking + "impression]]></Impression>"
            + "<Creatives><Creative id=\"video\"><Linear" + (rewarded ? "" : " skipoffset=\"00:00:05\"") + ">"
            + "<Duration>00:00:15</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">" + tracking + "start</Tracking>"
            + "<Tracking event=\"complete\">" + tracking + "complete</Tracking>"
            + "<Tracking event=\"mute\">" + tracking + "mute</Tracking>"
            + "<Tracking event=\"unmute\">" + tracking + "unmute</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>https://store.example/demo-game</ClickThrough>"
            + "<ClickTracking>" + tracking + "click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"720\" height=\"1280\">"
            + CDN + "video.mp4</MediaFile></MediaFiles>"
            + "</Linear></Creative>"
            + (playable ? playable(tracking) : endCard(tracking))
            + "</InLine></Ad></VAST>";
    }

    private static String endCard(String tracking) {
        return "<Creative id=\"end-card\"><CompanionAds><Companion width=\"720\" height=\"1280\" renderingMode=\"end-card\">"
            + "<StaticResource creativeType=\"image/png\">" + CDN + "end-card.png?width=720&amp;height=1280</StaticResource>"
            + "<CompanionClickThrough>https://store.example/demo-game</CompanionClickThrough>"
            + "<CompanionClickTracking><![CDATA[" + tracking + "end-card-click]]></CompanionClickTracking>"
            + "</Companion></CompanionAds></Creative></Creatives>"
            + "<Extensions><Extension type=\"redirection\"><CustomTracking>"
            + "<Tracking event=\"redirect\"><![CDATA[" + tracking + "redirect]]></Tracking>"
            + "</CustomTracking></Extension></Extensions>";
    }

    /** A playable: a page (with the ad's mraid.js) whose game reports its start, win and CTA click to the SDK's script. */
    private static String playable(String tracking) {
        String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<script src=\"mraid.js\"></script></head>"
            + "<body style=\"margin:0;background:#1E88E5;color:#fff;font-family:sans-serif;text-align:center\">"
            + "<h1>Tap the star 3 times</h1><div id=\"star\" style=\"font-size:120px\">&#9733;</div>"
            + "<button id=\"install\">Install</button><script>"
            + "var taps = 0, game = window.adnPlayable || {gameStarted: function () {}, gameWon: function () {}, ctaClick: function () {}};"
            + "document.getElementById('star').onclick = function () { game.gameStarted(); if (++taps === 3) game.gameWon(); };"
            + "document.getElementById('install').onclick = function () { game.ctaClick(); mraid.open('https://store.example/demo-game'); };"
            + "</script></body></html>";
        return "<Creative id=\"playable\"><CompanionAds><Companion width=\"720\" height=\"1280\" renderingMode=\"default\">"
            + "<HTMLResource><![CDATA[" + page + "]]></HTMLResource>"
            + "<CompanionClickThrough>https://store.example/demo-game</CompanionClickThrough>"
            + "<CompanionClickTracking><![CDATA[" + tracking + "playable-click]]></CompanionClickTracking>"
            + "</Companion></CompanionAds></Creative></Creatives>"
            + "<Extensions><Extension type=\"sceneClose\"><CustomTracking>"
            + "<Tracking event=\"close\"><![CDATA[" + tracking + "close]]></Tracking>"
            + "</CustomTracking></Extension></Extensions>";
    }
}
