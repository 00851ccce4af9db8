/*
 * Turns native ad objects into flat JSON for later analysis. toJson picks the richer serializer
 * for NativeAd and the base one for any other NativeAdBase, and returns null for anything else.
 * getJsonFromData returns stored data only when it is already a JSONObject.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAdSerializer implements AdJsonExtractor {

    @Override
    @Nullable
    public JSONObject toJson(@NonNull Object ad) throws JSONException {
        // NativeAd is tested first because it is also a NativeAdBase. Testing the base type first
        // would drop creativeType.
        if (ad instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) ad;
            return nativeAdToJson(nativeAd);
        } else if (ad instanceof NativeAdBase) {
            NativeAdBase nativeAdBase = (NativeAdBase) ad;
            return baseAdToJson(nativeAdBase);
        }
        return null;
    }

    public final JSONObject nativeAdToJson(@NonNull NativeAd nativeAd) throws JSONException {
        JSONObject baseJson = baseAdToJson(nativeAd);
        baseJson.put("creativeType", nativeAd.getAdCreativeType());
        return baseJson;
    }

    public final JSONObject baseAdToJson(NativeAdBase nativeAd) throws JSONException {
        JSONObject adDataJson = new JSONObject();
        // Image fields are null-checked before getUrl, so a missing image gives a null value.
        // org.json removes a key put with null, so absent fields are left out rather than written
        // as JSON null.
        adDataJson.put("icon", nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null);
        adDataJson.put("advertiser", nativeAd.getAdvertiserName());
        adDataJson.put("body", nativeAd.getAdBodyText());
        adDataJson.put("untrimmedBodyText", nativeAd.getAdUntrimmedBodyText());
        adDataJson.put("callToActionText", nativeAd.getAdCallToAction());
        adDataJson.put("headline", nativeAd.getAdHeadline());
        adDataJson.put("starRating", nativeAd.getAdStarRating());
        adDataJson.put("choicesIcon", nativeAd.getAdChoicesIcon() != null ? nativeAd.getAdChoicesIcon().getUrl() : null);
        adDataJson.put("choicesImageUrl", nativeAd.getAdChoicesImageUrl());
        adDataJson.put("choicesLinkUrl", nativeAd.getAdChoicesLinkUrl());
        adDataJson.put("choicesText", nativeAd.getAdChoicesText());
        adDataJson.put("coverImage", nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null);
        adDataJson.put("linkDescription", nativeAd.getAdLinkDescription());
        adDataJson.put("socialContext", nativeAd.getAdSocialContext());
        adDataJson.put("translation", nativeAd.getAdTranslation());
        adDataJson.put("promotedTranslation", nativeAd.getPromotedTranslation());
        adDataJson.put("sponsoredTranslation", nativeAd.getSponsoredTranslation());
        return adDataJson;
    }

    @Override
    @Nullable
    public JSONObject getJsonFromData(@NonNull Object adObject, AdDataHolder adData) {
        // The ad object is ignored. Only data already held as a JSONObject is returned.
        if(adData.getData() instanceof JSONObject) {
            return (JSONObject) adData.getData();
        }
        return null;
    }

    @Override
    @Nullable
    public DataEnricher getAdSourceInfo() {
        // No data enricher is supplied for this source.
        return null;
    }
}
