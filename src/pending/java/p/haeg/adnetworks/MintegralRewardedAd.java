/*
 * Adapts a Mintegral rewarded ad to AdAdapter2 by holding the ad weakly and sending most queries
 * either to the given MediatorExtraData or to a MintegralRewardedHelper built from the Mintegral
 * params. The helper carries the ad's state: onPrepare starts its tracking and marks adInfo
 * prepared, onAdLoaded gives it the loaded state, and releaseResources releases it. Session id,
 * creative id and content type come from the helper, while unit id, placement, config and network
 * SDK come from adInfo.
 */
package p.haeg.adnetworks;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class MintegralRewardedAd extends AdBaseObject implements AdAdapter2 {

    public final MediatorExtraData adInfo;
    public final MintegralRewardedHelper mintegralHelper;

    public MintegralRewardedAd(Object ad, @Nullable List<String> impressionImpTrackersUrls, MediatorExtraData adInfo, MintegralParams mintegralObject, @Nullable EventBus callbackQueue) {
        super(impressionImpTrackersUrls, callbackQueue);
        this.setAdObject(new WeakReference<>(ad));
        this.adInfo = adInfo;
        // The helper gets adInfo's network SDK, so the adInfo passed in must not be null.
        this.mintegralHelper = new MintegralRewardedHelper(mintegralObject, adInfo.getNetworkSdk(), AdFormat.REWARDED, ReflectionTarget.MINTEGRAL_REWARDED_OBJECT);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Tracking starts after the base class's preparation and before adInfo is marked prepared.
        mintegralHelper.startTracking();
        adInfo.markPrepared();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Override
    public void releaseResources() {
        mintegralHelper.release();
    }

    @Override
    public AdContentType getAdRenderer() {
        return mintegralHelper.getContentType();
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        // Gives null when the stored view is missing or is not a ViewGroup.
        return adInfo.getAdView() instanceof ViewGroup ? (ViewGroup) adInfo.getAdView() : null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Nullable
    @Override
    public AdDataHolder getAdStateTracker() {
        return mintegralHelper;
    }

    @Nullable
    @Override
    public NativeAdType getAdType() {
        return NativeAdType.REWARDED_AD_JSON;
    }

    @Nullable
    @Override
    public String getSessionId() {
        return mintegralHelper.getSessionId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return mintegralHelper.getCreativeId();
    }

    @Override
    public void onAdLoaded(@Nullable Object adState) {
        mintegralHelper.setLoadedAd(new WeakReference<>(adState));
    }

    @Nullable
    @Override
    public String getNetworkPlacement() {
        return adInfo.getNetworkPlacement();
    }

    @NonNull
    @Override
    public AdConfig getAdConfig() {
        return adInfo.getAdConfig(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getNetworkSdk() {
        return adInfo.getNetworkSdk();
    }

    @Nullable
    @Override
    public String getNetworkUnitId(@Nullable Object adState) {
        // adInfo's unit id is preferred. Null or "" falls back to the helper's id; for example, an
        // empty id from adInfo returns mintegralHelper.getAdUnitId().
        return !TextUtils.isEmpty(adInfo.getNetworkAdUnitId(getNetworkSdk(), getAdSdk())) ? adInfo.getNetworkAdUnitId(getNetworkSdk(), getAdSdk()) : mintegralHelper.getAdUnitId();
    }

    @Nullable
    @Override
    public String getExtraData() {
        return null;
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return null;
    }
}
