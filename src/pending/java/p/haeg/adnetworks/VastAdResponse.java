/*
 * Extracts creative data from an AppLovin ad object by reflection. It finds the AppLovinAdBase,
 * locates its JSON with AdJsonLocator, and checks the adapter name against expectedAdapter,
 * searching other JSON candidates when it differs. It then reads ad_id, html, xml and video from
 * the "ads" array and resolves a remote video URL. Results stay cached in fields until reset()
 * clears them. getAdDataType classifies the result as VAST when xml is present, JSON when a video
 * was resolved, else MRAID.
 */
package p.haeg.adnetworks;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VastAdResponse extends AdAdapter<Object> {

    public final AdNetworkRefConfig adConfig;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final AdNetworkRefTargets adHost;

    public JSONObject parsedJson = null;
    public AppLovinAdBase appLovinAd = null;

    public JSONObject adJson;
    public String title;
    public JSONObject videoAd;
    public String html;
    public String xml;
    public boolean isVideo;
    public final String expectedAdapter;

    public VastAdResponse(AdNetworkRefConfig adConfig, AdSdk adSdk, AdFormat adFormat, AdNetworkRefTargets adHost, String expectedAdapter) {
        this.adConfig = adConfig;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.adHost = adHost;
        isVideo = false;
        this.expectedAdapter = expectedAdapter;
    }

    @Override
    public void parseAdResponse(@NonNull WeakReference<Object> adRef) {
        // A set adJson marks a finished parse, so reset() must run before a new ad can be parsed.
        if (adJson != null) {
            return;
        }

        if (!ClassAvailability.isClassAvailable("com.applovin.impl.sdk.AppLovinAdBase")) {
            return;
        }

        Object extractedAd = adRef.get();
        // When the ref is not itself an AppLovinAdBase, one is searched inside it. If none is
        // found, the original object is searched for JSON instead.
        if (!(adRef.get() instanceof AppLovinAdBase)) {
            appLovinAd = ReflectionUtils.findObject(adHost.getAdBaseTarget(), AppLovinAdBase.class, adRef.get(), adConfig.getAdBaseRef().getActualMd(adSdk, adFormat));
            if (appLovinAd != null) {
                extractedAd = appLovinAd;
            }
        }

        parsedJson = AdJsonLocator.findJson(
                extractedAd,
                adConfig.getJsonRef().getMe(),
                adConfig.getJsonRef().getKeys(),
                adConfig.getJsonRef().getActualMd(adSdk, adFormat)
        );

        if (parsedJson == null) {
            return;
        }

        // When the AppLovin mediation adapter class exists, the adapter check is skipped for refs
        // that are that adapter. An empty expectedAdapter accepts any JSON.
        if (ClassAvailability.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
            if (!(adRef.get() instanceof AppLovinMediationAdapter) && !TextUtils.isEmpty(expectedAdapter)) {
                // Comparison ignores case. On a mismatch, the first matching JSON candidate
                // replaces parsedJson, and having none aborts the parse.
                if (!AdDataEncoder.INSTANCE.getAdapterName(parsedJson).equalsIgnoreCase(expectedAdapter)) {
                    parsedJson = findMatchingAd(extractedAd);
                    if (parsedJson == null) {
                        return;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(expectedAdapter)) {
            if (!AdDataEncoder.INSTANCE.getAdapterName(parsedJson).equalsIgnoreCase(expectedAdapter)) {
                parsedJson = findMatchingAd(extractedAd);
                if (parsedJson == null) {
                    return;
                }
            }
        }

        isVideo = false;

        // Assigned only after validation, so an aborted parse leaves adJson null and a later call
        // retries.
        adJson = parsedJson;

        try {
            String videoRealUrl = null;
            JSONArray ads = adJson.getJSONArray("ads");
            // Fields are overwritten on every iteration, so after the loop title, html and xml
            // hold the last entry's values.
            for (int i = 0; i < ads.length(); i++) {
                JSONObject adJsonFetched = ads.getJSONObject(i);
                this.title = adJsonFetched.optString("ad_id");
                this.html = adJsonFetched.optString("html");
                fetchHtmlOrXml(html, extractedAd);
                this.xml = adJsonFetched.optString("xml");
                videoRealUrl = adJsonFetched.optString("video");
                // A remote URL (not starting with "file") is always written into entry 0, whatever
                // i is. Clearing videoRealUrl skips the local-file lookup below. isVideo is true
                // only when this entry has no xml.
                if (!TextUtils.isEmpty(videoRealUrl) && !videoRealUrl.startsWith("file")) {
                    adJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", videoRealUrl);
                    videoRealUrl = null;
                    isVideo = TextUtils.isEmpty(xml);
                    videoAd = adJson.optJSONArray("ads").getJSONObject(0);
                }
            }
            if (adJson != null) {
                if (!TextUtils.isEmpty(xml)) {
                    return;
                }
                // Reached with a non-empty value only when the last entry's video was a local file
                // path.
                if (TextUtils.isEmpty(videoRealUrl)) {
                    return;
                }
                // Local video file: look up the remote URL by the file's extension
                String[] split = videoRealUrl.split("/");
                int indexOfUnderscore = split[split.length - 1].indexOf("_");
                String substring = "mp4";
                if (indexOfUnderscore != -1) {
                    substring = split[split.length - 1].substring(indexOfUnderscore + 1);
                }
                AdDataResult<String> cachedFile = AdDataLocator.findString(adHost.getVideoTarget(), extractedAd, substring, 8);
                // Only a located value starting with "http" is accepted as the remote URL.
                if (cachedFile != null && cachedFile.getValue() != null && cachedFile.getValue().startsWith("http")) {
                    adJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", cachedFile.getValue());
                    isVideo = true;
                    videoAd = adJson.optJSONArray("ads").getJSONObject(0);
                }
            }
        } catch (JSONException | NullPointerException e) {
            // Fields assigned before the failure stay set, and adJson remains non-null, so no
            // re-parse happens until reset().
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns the first candidate whose adapter name equals expectedAdapter ignoring case, or null
     * if none matches.
     */
    public final JSONObject findMatchingAd(Object extractedAd) {
        for (JSONObject candidateAd : AdJsonLocator.findAllJson(
                extractedAd, adConfig.getJsonRef().getMe(), adConfig.getJsonRef().getKeys(), 25
        )) {
            if (AdDataEncoder.INSTANCE.getAdapterName(candidateAd).equalsIgnoreCase(expectedAdapter)) {
                return candidateAd;
            }
        }
        return null;
    }

    @Override
    @NonNull
    public AdContentType getDataType() {
        // VIDEO only after a remote video URL was resolved without xml; anything else reports
        // UNKNOWN.
        return isVideo ? AdContentType.VIDEO : AdContentType.UNKNOWN;
    }

    @Override
    @NonNull
    public String getAdId() {
        // Never returns null; an unparsed response gives "".
        return title != null ? title : "";
    }

    @Override
    @Nullable
    public Object getData() {
        // The first "ads" entry, carrying "video_real_url", once a video was resolved; otherwise
        // null.
        return videoAd;
    }

    @Override
    public String getHtml() {
        return html;
    }

    @Nullable
    @Override
    public String getXml() {
        return xml;
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {
        // isVideo is cleared here as well, so no video type is reported until a new parse sets it.
        isVideo = false;
        adJson = null;
        videoAd = null;
        title = null;
        html = null;
        xml = null;
        parsedJson = null;
        appLovinAd = null;
    }

    public JSONObject getParsedJson() {
        return parsedJson;
    }

    public Object getAppLovinAd() {
        return appLovinAd;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    public boolean isVideoAd() {
        return isVideo;
    }

    public boolean hasXml() {
        return !TextUtils.isEmpty(getXml());
    }

    @NotNull
    @Override
    public AdDataType getAdDataType() {
        // xml takes precedence, so a response with both xml and a video reports VAST.
        if (hasXml()) {
            return AdDataType.VAST;
        } else if (isVideoAd()) {
            return AdDataType.JSON;
        } else {
            return AdDataType.MRAID;
        }
    }


    public final void fetchHtmlOrXml(String html, Object extractedAd) {
        // Runs inside the parse loop before xml is read. It needs a non-empty html and a
        // configured html ref.
        if (!TextUtils.isEmpty(html) && adConfig != null && adConfig.getHtmlRef() != null) {
            RefStringConfigAdNetworksDetails RefStringConfigAdNetworksDetails = adConfig.getHtmlRef();
            AdDataResult<String> cachedFile = AdDataLocator.findString(adHost.getHtmlTarget(), extractedAd, RefStringConfigAdNetworksDetails.getKey(), RefStringConfigAdNetworksDetails.getMd());
            if (cachedFile != null) {
                // Replaces the JSON html with the located string, which becomes null if the result
                // holds no value.
                this.html = cachedFile.getValue();
            }
        }
    }
}
