/*
 * Forwards AppLovin MAX ad events (request, load, failure, impression, click) to static
 * EvrovelPlugin reporting calls, tagging each with the "applovin-max" provider. An ad is keyed by
 * the String of its hashCode: the banner view, interstitial or rewarded object for request, load
 * and failure, and the MaxAd itself for impression and click. Load, failure and impression reports
 * share SerializeWaterfall to describe the mediation waterfall as JSON. An Init method must run
 * before insight or request calls, because TryGetDebugData reads EvrovelPlugin._instance on its
 * first call to copy MAX configuration into the plugin state.
 */
package com.applovin.mediation.adapters;

import android.content.Context;
import android.os.BaseBundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evrovel.sdk.AdInsight;
import com.evrovel.sdk.EvrovelPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvrovelMediationAdapter
{
    /**
     * Set by both Init methods and used only by GetInsights; the other paths reach the plugin
     * through EvrovelPlugin._instance instead.
     */
    private static EvrovelPlugin _plugin;
    /**
     * Set on the first TryGetDebugData call and never reset, so the MAX configuration is sampled
     * once while this class stays loaded.
     */
    private static boolean _isSampled = false;
    private static final String _mediationProvider = "applovin-max";
    /**
     * Ad type codes sent with each request report; the typed request overloads pick one from the
     * kind of MAX object passed.
     */
    private static final int _adTypeBanner = 1;
    private static final int _adTypeInterstitial = 2;
    private static final int _adTypeRewarded = 3;

    /**
     * Exactly one of appId and clientId reaches NativeInit, with the other left null; the returned
     * plugin is stored in _plugin and also returned.
     */
    public static EvrovelPlugin InitWithAppId(Context context, String appId, EvrovelPlugin.OptimizationType optimizationType, EvrovelPlugin.IOnReady listener)
    {
        return _plugin = EvrovelPlugin.NativeInit(context, appId, null, optimizationType, listener, _mediationProvider, AppLovinSdk.VERSION);
    }
    public static EvrovelPlugin InitWithClientId(Context context, String clientId, EvrovelPlugin.OptimizationType optimizationType, EvrovelPlugin.IOnReady listener)
    {
        return _plugin = EvrovelPlugin.NativeInit(context, null, clientId, optimizationType, listener, _mediationProvider, AppLovinSdk.VERSION);
    }
    /**
     * Samples MAX data first, asking for network names, then forwards the call through the shared
     * plugin instance.
     */
    public static void GetInsightsBridge(int mediatorInstanceId, int methodId, int adType)
    {
        TryGetDebugData(true);
        EvrovelPlugin._instance.GetInsightsBridge(mediatorInstanceId, methodId, adType);
    }
    public static float GetRetryDelayInSeconds(AdInsight insights, String platformFailMessage)
    {
        return EvrovelPlugin.GetRetryDelayInSeconds(insights, platformFailMessage);
    }
    public static void GetInsights(int methodId, AdInsight insight, EvrovelPlugin.IOnInsights insightReadyListener)
    {
        // Uses the stored _plugin, so this throws if neither Init method has run.
        TryGetDebugData(true);
        _plugin.GetInsights(methodId, insight, insightReadyListener);
    }

    public static void OnExternalMediationClick(MaxAd ad)
    {
        // The click flag is the only difference from an impression; both use the MaxAd's hashCode
        // as their id.
        OnExternalMediationImpression(true, String.valueOf(ad.hashCode()), ad);
    }
    public static void OnExternalMediationImpression(MaxAd ad)
    {
        OnExternalMediationImpression(false, String.valueOf(ad.hashCode()), ad);
    }
    /**
     * Reports a successful load: id is the requesting view or ad object's hashCode, and the
     * MaxAd's own hashCode is passed as well, which links the request to the id later used for
     * impressions and clicks.
     */
    private static void OnExternalMediationLoaded(String id, MaxAd ad)
    {
        String networkName = ad.getNetworkName();

        JSONObject auctionResults = new JSONObject();
        try
        {
            // If a put throws, the JSONException is swallowed and the object is still sent with
            // whatever was written before the failure.
            auctionResults.put("network_name", networkName);

            MaxAdWaterfallInfo mediationInfo = ad.getWaterfall();
            if (mediationInfo != null)
            {
                SerializeWaterfall(auctionResults, mediationInfo);
            }
        }
        catch (JSONException e) {}

        // 1 marks a load; the failure path sends 0 for a general error or 2 for MAX code 204.
        int code = 1;
        double revenue = ad.getRevenue();

        EvrovelPlugin.OnExternalMediationResponse(_mediationProvider, id, String.valueOf(ad.hashCode()), revenue, ad.getRevenuePrecision(), code, null, null, networkName, auctionResults);
    }
    private static void OnExternalMediationFailed(String id, MaxError error)
    {
        // No ad was served, so revenue is reported as -1 and the ad id, precision and network name
        // are sent as null.
        double revenue = -1;
        int revenueType = 0;
        // Sent as a string next to the mediated network's own error code, so both MAX's code and
        // the network's code reach the plugin.
        int errorCode = error.getCode();
        // 204: no fill
        if (errorCode == 204)
            revenueType = 2;

        MaxAdWaterfallInfo mediationInfo = error.getWaterfall();
        // Stays null when MAX gives no waterfall, unlike the load path, which always sends an
        // object holding at least network_name.
        JSONObject auctionResults = null;
        if (mediationInfo != null)
        {
            auctionResults = new JSONObject();
            try
            {
                SerializeWaterfall(auctionResults, mediationInfo);
            }
            catch (JSONException e) {}
        }

        EvrovelPlugin.OnExternalMediationResponse(_mediationProvider, id, null, revenue, null, revenueType, String.valueOf(errorCode), String.valueOf(error.getMediatedNetworkErrorCode()), null, auctionResults);
    }
    /**
     * Writes into the caller's object, not a new one. "waterfall" lists only the responses that
     * have a name, while "waterfall_responses" has one entry for every response, so their indexes
     * can differ: responses A, unnamed, B give ["A","B"] and three entries.
     */
    private static void SerializeWaterfall(JSONObject serialized, MaxAdWaterfallInfo mediationInfo) throws JSONException
    {
        serialized.put("waterfall_name", mediationInfo.getName());
        serialized.put("waterfall_test_name", mediationInfo.getTestName());

        JSONArray waterfall = new JSONArray();
        JSONArray waterfallResponses = new JSONArray();
        List<MaxNetworkResponseInfo> mediationResponses = mediationInfo.getNetworkResponses();
        // With a null response list, only the waterfall name and test name are written and both
        // arrays are left out.
        if (mediationResponses != null)
        {
            for (MaxNetworkResponseInfo mediationResponse : mediationResponses)
            {
                String name = mediationResponse.getMediatedNetwork().getName();
                // When the mediated network has no name, the "network_name" string from the
                // response credentials is tried as a fallback.
                if (name == null || name.isEmpty())
                {
                    BaseBundle credentials = mediationResponse.getCredentials();
                    if (credentials != null)
                        name = credentials.getString("network_name");
                }

                JSONObject mediationResponseJson = new JSONObject();
                if (name != null && !name.isEmpty())
                {
                    waterfall.put(name);
                    mediationResponseJson.put("name", name);
                }
                // Holds the enum's toString form, for example its constant name.
                mediationResponseJson.put("ad_load_state", mediationResponse.getAdLoadState().toString());
                mediationResponseJson.put("is_bidding", mediationResponse.isBidding());
                mediationResponseJson.put("latency_millis", mediationResponse.getLatencyMillis());

                MaxError mediationError = mediationResponse.getError();
                if (mediationError != null)
                {
                    JSONObject mediationErrorJson = new JSONObject();
                    mediationErrorJson.put("code", mediationError.getCode());

                    // The error message is stored under the key "name"; it is left out when null.
                    String message = mediationError.getMessage();
                    if (message != null)
                        mediationErrorJson.put("name", message);

                    mediationResponseJson.put("error", mediationErrorJson);
                }

                waterfallResponses.put(mediationResponseJson);
            }
            serialized.put("waterfall", waterfall);
            serialized.put("waterfall_responses", waterfallResponses);
        }
    }

    /**
     * Builds one JSON record of the shown ad and sends it. A JSONException, for example from a NaN
     * or infinite revenue value, abandons the whole record, so nothing is sent.
     */
    private static void OnExternalMediationImpression(boolean click, String id, MaxAd ad)
    {
        try
        {
            double revenue = ad.getRevenue();
            String precision = ad.getRevenuePrecision();

            JSONObject rawAllJson = new JSONObject();
            rawAllJson.put("format", ad.getFormat().getLabel());

            AppLovinSdkUtils.Size size = ad.getSize();
            if (size != null)
                rawAllJson.put("size", size.toString());

            rawAllJson.put("ad_unit_id", ad.getAdUnitId());
            rawAllJson.put("network_name", ad.getNetworkName());
            rawAllJson.put("revenue", revenue);
            rawAllJson.put("revenue_precision", precision);
            // org.json removes a key when put is given null, so a missing placement, DSP name or
            // creative id simply leaves that key out.
            rawAllJson.put("placement_name", ad.getPlacement());
            rawAllJson.put("request_latency", ad.getRequestLatencyMillis());

            rawAllJson.put("dsp_name", ad.getDspName());
            rawAllJson.put("dsp_id", ad.getDspId());
            rawAllJson.put("creative_id", ad.getCreativeId());

            MaxAdWaterfallInfo mediationInfo = ad.getWaterfall();
            if (mediationInfo != null)
                SerializeWaterfall(rawAllJson, mediationInfo);

            EvrovelPlugin.OnExternalMediationImpression(click, _mediationProvider, rawAllJson, null, id);
        }
        catch (JSONException e){ }
    }
    /**
     * Copies MAX configuration into the plugin state on the first call only. The flag is set
     * whatever argument is given, so network names are gathered only when that first call passes
     * true (GetInsights and GetInsightsBridge), not when a request report comes first.
     */
    private static void TryGetDebugData(boolean fetchNetworkNames)
    {
        if (!_isSampled)
        {
            _isSampled = true;
            // Depends on EvrovelPlugin._instance, so an Init method must have run first.
            AppLovinSdk sdk = AppLovinSdk.getInstance(EvrovelPlugin._instance._context);
            if (sdk != null)
            {
                AppLovinSdkConfiguration configuration = sdk.getConfiguration();
                if (configuration != null)
                {
                    // Test mode and extra settings are copied only in debug mode, while the
                    // country code below is copied either way.
                    if (EvrovelPlugin._instance._state._isDebugEnabled)
                    {
                        EvrovelPlugin._extraParams.put("max_test_mode", configuration.isTestModeEnabled());

                        Map<String, String> settingsExtra = sdk.getSettings().getExtraParameters();
                        Map<String, String> filteredExtra = new HashMap<>();
                        // Copies every extra parameter except the one keyed "sdk_key" into a new
                        // map, so that entry is never put into _extraParams.
                        for (Map.Entry<String, String> entry : settingsExtra.entrySet()) {
                            String key = entry.getKey();
                            if ("sdk_key".equals(key)) {
                                continue;
                            }
                            filteredExtra.put(key, entry.getValue());
                        }
                        EvrovelPlugin._extraParams.put("max_extra", filteredExtra);
                    }

                    EvrovelPlugin._instance._state._adProviderCountry = configuration.getCountryCode();
                }

                if (fetchNetworkNames)
                {
                    // A null list still stores an empty JSON array, so _availableNetworks is set
                    // whenever this branch runs.
                    List<MaxMediatedNetworkInfo> networks = sdk.getAvailableMediatedNetworks();
                    JSONArray networksJson = new JSONArray();
                    if (networks != null)
                    {
                        for (MaxMediatedNetworkInfo network : networks)
                        {
                            networksJson.put(network.getName());
                        }
                    }
                    EvrovelPlugin._instance._state._availableNetworks = networksJson;
                }
            }
        }
    }

    /**
     * In these overloads -1 stands for no floor price and no request identifier.
     */
    public static void OnExternalMediationRequest(MaxAdView adView) { OnExternalMediationRequest(_adTypeBanner, String.valueOf(adView.hashCode()), adView.getAdUnitId(), -1, -1); }
    public static void OnExternalMediationRequest(MaxAdView adView, double floorPrice) { OnExternalMediationRequest(_adTypeBanner, String.valueOf(adView.hashCode()), adView.getAdUnitId(), floorPrice, -1); }
    public static void OnExternalMediationRequest(MaxAdView adView, AdInsight insight) { OnExternalMediationRequest(_adTypeBanner, String.valueOf(adView.hashCode()), adView.getAdUnitId(), insight); }

    /**
     * Delegates to the floor-price overload with -1.0, so both paths end in the same report.
     */
    public static void OnExternalMediationRequest(MaxInterstitialAd interstitialAd) { OnExternalMediationRequest(interstitialAd, -1.0); }
    public static void OnExternalMediationRequest(MaxInterstitialAd interstitialAd, double floorPrice) { OnExternalMediationRequest(_adTypeInterstitial, String.valueOf(interstitialAd.hashCode()), interstitialAd.getAdUnitId(), floorPrice, -1); }
    public static void OnExternalMediationRequest(MaxInterstitialAd interstitialAd, AdInsight insight) { OnExternalMediationRequest(_adTypeInterstitial, String.valueOf(interstitialAd.hashCode()), interstitialAd.getAdUnitId(), insight); }

    public static void OnExternalMediationRequest(MaxRewardedAd rewardedAd) { OnExternalMediationRequest(rewardedAd, -1.0); }
    public static void OnExternalMediationRequest(MaxRewardedAd rewardedAd, double floorPrice) { OnExternalMediationRequest(_adTypeRewarded, String.valueOf(rewardedAd.hashCode()), rewardedAd.getAdUnitId(), floorPrice, -1); }
    public static void OnExternalMediationRequest(MaxRewardedAd rewardedAd, AdInsight insight) { OnExternalMediationRequest(_adTypeRewarded, String.valueOf(rewardedAd.hashCode()), rewardedAd.getAdUnitId(), insight); }

    /**
     * A null insight leaves both floor price and request identifier at -1, matching the overloads
     * that take no insight.
     */
    private static void OnExternalMediationRequest(int adType, String requestId, String adUnitId, AdInsight insight)
    {
        int requestIdentifier = -1;
        double floorPrice = -1;
        if (insight != null)
        {
            requestIdentifier = insight._requestId;
            floorPrice = insight._floorPrice;
        }
        OnExternalMediationRequest(adType, requestId, adUnitId, floorPrice, requestIdentifier);
    }

    /**
     * Every request overload ends here; debug data is sampled without network names before the
     * request is forwarded.
     */
    public static void OnExternalMediationRequest(int adType, String requestId, String adUnitId, double floorPrice, int requestIdentifier)
    {
        TryGetDebugData(false);
        EvrovelPlugin.OnExternalMediationRequest(_mediationProvider, adType, requestId, adUnitId, floorPrice, requestIdentifier);
    }

    /**
     * The load and failure overloads build their id from the same object's hashCode as the
     * request, so the plugin can pair a response with its request.
     */
    public static void OnExternalMediationRequestLoaded(MaxAdView adView, MaxAd ad) { OnExternalMediationLoaded(String.valueOf(adView.hashCode()), ad); }
    public static void OnExternalMediationRequestFailed(MaxAdView adView, MaxError error) { OnExternalMediationFailed(String.valueOf(adView.hashCode()), error); }

    public static void OnExternalMediationRequestLoaded(MaxInterstitialAd interstitialAd, MaxAd ad) { OnExternalMediationLoaded(String.valueOf(interstitialAd.hashCode()), ad); }
    public static void OnExternalMediationRequestFailed(MaxInterstitialAd interstitialAd, MaxError error) { OnExternalMediationFailed(String.valueOf(interstitialAd.hashCode()), error); }

    public static void OnExternalMediationRequestLoaded(MaxRewardedAd rewardedAd, MaxAd ad) { OnExternalMediationLoaded(String.valueOf(rewardedAd.hashCode()), ad); }
    public static void OnExternalMediationRequestFailed(MaxRewardedAd rewardedAd, MaxError error) { OnExternalMediationFailed(String.valueOf(rewardedAd.hashCode()), error); }
}
