/*
 * Wraps a loaded banner view and its mediation extra data so the engine can query ad metadata and
 * start display tracking. The view is held only weakly. Creative id and advertiser come from the
 * BannerDisplayTracker, except the creative id under MAX mediation. dispose detaches the view's
 * hierarchy listener, then clears the reference, releases the tracker and clears the extra data,
 * in that order.
 */
package p.haeg.adnetworks;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class BannerAdWrapper extends BaseBannerAdWrapper {

    public final WeakReference<Object> viewRef;

    public final MediatorExtraData adInfo;

    public final BannerDisplayTracker tracker;

    public BannerAdWrapper(Object view, MediatorExtraData adInfo, NetworkHandler nHandler) {
        // A weak reference, so the wrapper does not keep the banner view, and the context it
        // holds, alive after the host drops it.
        this.viewRef = new WeakReference<>(view);
        this.adInfo = adInfo;
        // The tracker is bound to the mediator SDK that adInfo reports at construction time.
        this.tracker = new BannerDisplayTracker(nHandler, adInfo.getMediatorSdk());
    }

    @Override
    public void onClick() {
    }

    @Override
    @Nullable
    public String getCreativeId(@Nullable Object sdk) {
        // Under MAX mediation the creative id comes from the mediator extra data. Every other
        // mediator falls back to the tracker, which can still return null before an ad has been
        // set on it.
        if (getMediationSdk() == AdSdk.MAX) {
            return adInfo.getCreativeId();
        }
        return tracker.getCreativeId();
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    @NonNull
    public AdSdk getSdk() {
        return AdSdk.APPLOVIN;
    }

    @Override
    public void onShow() {
        tracker.start();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    @Nullable
    public ViewGroup getAdView() {
        // Returns null both when the view has been collected and when the wrapped object is not a
        // ViewGroup.
        if (viewRef.get() instanceof ViewGroup) {
            return (ViewGroup) viewRef.get();
        }
        return null;
    }

    @Override
    @Nullable
    public DisplayTracker getTracker() {
        return tracker;
    }

    @Override
    @Nullable
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Override
    @Nullable
    public String getAdvertiser() {
        return tracker.getAdvertiser();
    }

    @Override
    @Nullable
    public String getVideoUrl() {
        return null;
    }

    @Override
    @Nullable
    public String getClickUrl() {
        return null;
    }

    @Override
    @NonNull
    public FormatDetails getFormatDetails() {
        return adInfo.getFormatDetails(AdFormat.BANNER);
    }

    @Override
    @NonNull
    public AdSdk getMediationSdk() {
        return adInfo.getMediatorSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The ad goes in a fresh weak reference. A null ad gives a reference whose get() returns
        // null.
        tracker.setAd(new WeakReference<>(ad));
    }

    @Override
    public void dispose() {
        // The listener is detached while the view is still reachable. After clear() below the view
        // can no longer be reached to undo it.
        if (viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) viewRef.get()).setOnHierarchyChangeListener(null);
        }
        viewRef.clear();
        tracker.release();
        adInfo.clear();
    }
}
