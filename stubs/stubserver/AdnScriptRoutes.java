package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the hosts of the scripts io.adn downloads and caches: the OM SDK framework host
 * ({@code framework.voodoo-adn.com/omid/android/<version>/omsdk-v1.js}: the OM SDK's service script, which a
 * native ad's measurement session carries) and the playable tracking script on the SDK's CDN
 * ({@code cdn.ads.example/scripts/playable-bridge-v1.1.0.js}, the URL the remote init config names). Each answers
 * the script the app bundles as its fallback ({@code src/main/assets}), so the remote and the bundled copy are
 * the same version.
 */
final class AdnScriptRoutes {
    private static final String OM_SDK_HOST = "framework.voodoo-adn.com";
    private static final String CDN_HOST = "cdn.ads.example";
    /** The playable tracking script's URL, which the remote init config gives the SDK. */
    static final String PLAYABLE_SCRIPT_URL = "https://" + CDN_HOST + "/scripts/playable-bridge-v1.1.0.js";

    private AdnScriptRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", OM_SDK_HOST, "/omid/android/[0-9.]+/(omsdk-v1\\.js)", AdnScriptRoutes::script);
        server.route("GET", CDN_HOST, "/scripts/(playable-bridge-v1\\.1\\.0\\.js)", AdnScriptRoutes::script);
    }

    private static BackendServer.Response script(BackendServer.Request request) throws IOException {
        byte[] script = Files.readAllBytes(Paths.get("src/main/assets", request.pathGroup(1)));
        return new BackendServer.Response(200, "application/javascript", script);
    }
}
