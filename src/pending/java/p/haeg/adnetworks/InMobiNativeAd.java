/*
 * Describes one native ad, reported as AdSdk.INMOBI. The extra data supplies the unit id,
 * placement, config and mediation SDK. The AdAdapter supplies the creative id, click and content
 * URLs and player control. The ad object is kept in a weak reference that onAdLoaded passes to the
 * adapter, and release clears that reference. The view, content, activity and render hooks do
 * nothing here.
 */
package p.haeg.adnetworks;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InMobiNativeAd extends DefaultAdNetworkAdapter {

    public WeakReference<Object> adObjectRef;
    public final MediatorExtraData adInfo;
    public final AdAdapter<Object> adAdapter;

    public InMobiNativeAd(@NonNull Object adObject, @NonNull MediatorExtraData adInfo, AdAdapter<Object> adAdapter) {
        super();
        // The reference is weak, so this adapter does not keep the ad object from being garbage
        // collected.
        this.adObjectRef = new WeakReference<>(adObject);
        this.adInfo = adInfo;
        this.adAdapter = adAdapter;
    }

    @Override
    @NonNull
    public String getAdSdkName(@Nullable Object adObject) {
        return adAdapter.getSdkName();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public void destroyPlayer() {
        adAdapter.destroyPlayer();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    @Nullable
    public String getCreativeId() {
        // This getter alone checks for a null adapter and returns null in that case.
        if (adAdapter != null)
            return adAdapter.getCreativeId();
        return null;
    }

    @Override
    @Nullable
    public AdDataHolder getAdDataHolder() {
        return adAdapter;
    }

    @Override
    public NativeAdType getNativeAdType() {
        return NativeAdType.NATIVE_AD;
    }

    @Override
    @Nullable
    public String getClickUrl() {
        return adAdapter.getClickUrl();
    }

    @Override
    @Nullable
    public String getContentUrl() {
        return adAdapter.getContentUrl();
    }

    @Override
    @Nullable
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Override
    @NonNull
    public AdConfig getAdConfig() {
        // Config is always looked up for the native format, whatever the ad.
        return adInfo.getAdConfig(AdFormat.NATIVE);
    }

    @Override
    @NonNull
    public AdSdk getMediationSdk() {
        return adInfo.getMediationSdk();
    }

    @Override
    public void release() {
        adAdapter.release();
        adInfo.release();
        adObjectRef.clear();
        // The reference is cleared and then dropped, so a later onAdLoaded falls back to the
        // object passed in.
        adObjectRef = null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The stored reference is reused as is, even if its referent has been collected; the
        // argument is used only after release has dropped it.
        if (adObjectRef != null)
            adAdapter.setAdReference(adObjectRef);
        else if (adObject != null)
            adAdapter.setAdReference(new WeakReference<>(adObject));
    }

    @Override
    @Nullable
    public String getAdContent() {
        return null;
    }

    @Override
    public void onActivityChanged(Activity activity) {

    }

    @Override
    @Nullable
    public ViewGroup getAdView() {
        return null;
    }

    @Override
    public void onAdRendered() {

    }
}
