/* Stand-in for ironSource's internal wrapper of a mediated network's adapter (an outside ad SDK, not rebuilt): what LevelPlay's stand-in keeps of the network ad behind a rewarded ad, read by reflection. */
package com.ironsource.mediationsdk.adunit.adapter.internal;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network ad a loaded rewarded ad came from (the stand-in fills them through Unity Ads' adapter):
 * kept by the ad's id and network until the ad is shown. Its ad data is the network's markup: a
 * page of the ad's creative that links to its landing page.
 */
public final class AdapterBaseWrapper {
    private static final Map<String, AdapterBaseWrapper> WRAPPERS = new ConcurrentHashMap<>();
    private static final String REWARDED_UNITY_ADS = "_rewardedVideo-UnityAds";

    /** The mediated network's ad object, holding the mediation's ad data. */
    static final class NetworkAd {
        private final AdData adData;

        NetworkAd(AdData adData) {
            this.adData = adData;
        }
    }

    private final NetworkAd networkAd;

    private AdapterBaseWrapper(NetworkAd networkAd) {
        this.networkAd = networkAd;
    }

    /** Keeps the network ad of a loaded rewarded ad, its markup naming the creative and the landing page. */
    public static void holdRewarded(String adId, String creativeId, String landingPage) {
        String page = "<html><body><a href=\"" + landingPage + "\">" + creativeId + "</a></body></html>";
        String content = "{\"markup\":\"" + page.replace("\"", "\\\"") + "\"}";
        String markup = "{\"media\":{\"creativeId\":\"" + creativeId
                + "\",\"contentType\":\"MRAID_HTML\",\"adType\":\"MRAID\",\"content\":"
                + "\"" + content.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
        String serverData = "{\"adMarkup\":\"" + URLEncoder.encode(markup, StandardCharsets.UTF_8) + "\"}";
        WRAPPERS.put(adId + REWARDED_UNITY_ADS, new AdapterBaseWrapper(new NetworkAd(new AdData(serverData))));
    }

    /** Lets go of a rewarded ad's network ad once it is shown. */
    public static void release(String adId) {
        WRAPPERS.remove(adId + REWARDED_UNITY_ADS);
    }
}
