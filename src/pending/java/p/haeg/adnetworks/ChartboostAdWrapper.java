/*
 * Describes one loaded interstitial, reported as AdSdk.CHARTBOOST, to the SDK's base ad object. It
 * answers questions by delegating to two sources. The mediation extra data supplies the unit id,
 * placement, config and mediation SDK. The AdAdapter supplies the creative id, click URL, creative
 * type and player control. The ad object is held only weakly, and onAdLoaded passes either a given
 * Activity or the stored ad object on to the adapter. release frees the base object first, then
 * the adapter, then the extra data.
 */
package p.haeg.adnetworks;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChartboostAdWrapper extends AdBaseObject implements BannerAdHolder {

    public final MediatorExtraData adInfo;
    public final NativeAdType adListener;
    public final AdAdapter<Object> adAdapter;

    public ChartboostAdWrapper(Object adObject, @Nullable List<String> fingerprint, MediatorExtraData mediatorExtraData, @Nullable NativeAdType adListener, AdAdapter<Object> adAdapter, @Nullable AdEventBus someEventBus) {
        super(fingerprint, someEventBus);
        // The reference is weak, so this wrapper does not keep the ad object from being garbage
        // collected.
        setAdReference(new WeakReference<>(adObject));
        adInfo = mediatorExtraData;
        this.adListener = adListener;
        this.adAdapter = adAdapter;
    }

    @Override
    @NonNull
    public String getAdSdkName(@Nullable Object adObject) {
        // The name from the extra data wins; a null or empty name falls back to the adapter's SDK
        // name.
        String adapter = adInfo.getAdapterName(getMediationSdk(), getAdSdk());
        if (adapter != null && !adapter.isEmpty()) return adapter;
        return adAdapter.getSdkName();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    @Nullable
    public String getAdContent() {
        return null;
    }

    @Override
    public void destroyPlayer() {
        adAdapter.destroyPlayer();
    }

    @Override
    @NonNull
    public CreativeType getCreativeType() {
        // A null adapter gives CreativeType.UNKNOWN.
        return adAdapter != null ? adAdapter.getCreativeType() : CreativeType.UNKNOWN;
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    @Nullable
    public String getCreativeId() {
        return adAdapter.getCreativeId();
    }

    @Override
    @Nullable
    public AdDataHolder<?> getAdDataHolder() {
        return adAdapter;
    }

    @Override
    @Nullable
    public NativeAdType getNativeAdType() {
        return adListener;
    }

    @Nullable
    @Override
    public String getClickUrl() {
        return adAdapter.getClickUrl();
    }

    @Override
    @Nullable
    public String getContentUrl() {
        // Only the two adapter types that expose a content URL are checked; any other adapter
        // gives null.
        if (adAdapter instanceof ChartboostInterstitialAdapter)
            return ((ChartboostInterstitialAdapter) adAdapter).getContentUrl();
        else if (adAdapter instanceof ChartboostFullscreenAdapter)
            return ((ChartboostFullscreenAdapter) adAdapter).getContentUrl();
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // An Activity argument takes priority; otherwise the stored ad object is used if present,
        // and with neither the adapter keeps its current reference.
        if (adObject instanceof Activity)
            adAdapter.setAdReference(new WeakReference<>(adObject));
        else if (getAdObject() != null) {
            adAdapter.setAdReference(new WeakReference<>(getAdObject()));
        }
    }

    @Override
    @Nullable
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Override
    @NonNull
    public AdConfig getAdConfig() {
        // Config is always looked up for the interstitial format, whatever the ad.
        return adInfo.getAdConfig(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adInfo.getMediationSdk();
    }

    @Override
    public void release() {
        super.release();
        adAdapter.release();
        adInfo.release();
    }
}
