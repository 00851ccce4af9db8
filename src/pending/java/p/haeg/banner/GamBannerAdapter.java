/*
 * Wraps a Google Ad Manager banner view so its load can be checked before the app hears about it.
 * The original AdListener is saved and a proxy listener is put on the view. When a load finishes,
 * the adapter either parses the response off the caller's thread and then forwards onAdLoaded on
 * the ad thread, or forwards it at once and reports why verification was skipped. release undoes
 * the listener swap and drops the paid-event tracker.
 */
package p.haeg.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.Unit;

public class GamBannerAdapter extends BaseAdAdapter<AdManagerAdView> {

    public AdListener adListener = null;
    @Nullable
    public AdEventTracker verificationTracker = null;
    public final AdListener proxyAdListener = new GamBannerProxyListener(this);

    public GamBannerAdapter(@NonNull AdAdapterParams params) {
        super(params);
        initListeners();
    }

    @Override
    public void saveOriginalAdListener() {
        // Must run before attachAdListener; otherwise the view would return the proxy, and the
        // proxy would be saved as the original.
        this.adListener = adReference.get().getAdListener();
    }

    @Override
    public void attachAdListener() {
        if (adReference != null && adReference.get() != null) {
            adReference.get().setAdListener(proxyAdListener);
        }
    }

    public final void createVerificationTracker() {
        // Only one tracker is created per adapter until release clears it.
        if (verificationTracker != null) {
            return;
        }
        // The tracker gets the view's paid-event listener getter and setter, so it can read and
        // replace that listener itself.
        verificationTracker = new AdEventTracker(
                this::getPaidEventListener,
                this::setPaidEventListener,
                scope,
                config,
                new EventReporter(scope, config)
        );
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    @Nullable
    public Object getListener() {
        return proxyAdListener;
    }

    /**
     * Used as the completion callback handed to AdExecutor; it ignores its argument and posts
     * notifyAdLoaded to the ad thread.
     */
    private void onPaidEvent(Object event) {
        AdThreadHelper.post(this::notifyAdLoaded);
    }

    /**
     * creativeId and errorHandler are not used; the ad unit id comes from the view.
     */
    @NonNull
    public AdInfo createAdInfo(AdManagerAdView view, String creativeId, Object errorHandler) {
        return new AdInfo(AdSdk.GAM, view, AdFormat.BANNER, view.getAdUnitId());
    }

    @Override
    public void onLoadFinished(@Nullable Object loadedAd) {
        if (this.verificationCallback != null) {
            this.verificationCallback.onVerificationStarted();
        }
        onLoadCompleted();

        // A non-null reason means verification is off for this ad, so the load is forwarded
        // directly.
        @Nullable DirectMediationAdNotVerifyReason reason = AdVerifierState.instance.getNotVerifyReason();
        if (adReference != null && adReference.get() != null && reason == null) {
            createVerificationTracker();

            // Falls back to the GAM SDK name when the view has no ResponseInfo.
            final String adapterClassName = (adReference.get().getResponseInfo() != null) ? adReference.get().getResponseInfo().getMediationAdapterClassName() : AdSdk.GAM.getName();

            AdInfo adInfo = createAdInfo(adReference.get(), null, null);
            AdSize adSize = adReference.get().getAdSize();
            if (adSize != null) {
                // A failure while building dimensions is only logged, so the load still goes on
                // without size data.
                try {
                    adInfo.setDimensions(new AdDimensions(AdFormat.BANNER, adSize.getWidth(), adSize.getHeight()));
                } catch (Throwable e) {
                    DebugLogger.log(e);
                }
            }
            AdExecutor.getInstance().execute(
                    new AdTask(() -> handleAdResponse(adInfo, adapterClassName)),
                    this::onPaidEvent
            );
        } else {
            // If the view is gone but no reason is set, the load is forwarded and nothing is
            // reported as not verified.
            if (this.adListener != null) {
                this.adListener.onAdLoaded();
            }
            if (reason != null && this.verificationCallback != null) {
                // The failure uses AdSdk.NONE, and an empty ad unit id when the view is no longer
                // held.
                this.verificationCallback.onAdNotVerified(
                        new AdFailureInfo(
                                AdFormat.BANNER,
                                (adReference != null && adReference.get() != null) ? adReference.get().getAdUnitId() : "",
                                (adReference != null) ? adReference.get() : null,
                                AdSdk.NONE,
                                null,
                                adMetadata,
                                reason
                        )
                );
            }
        }
    }

    @Override
    public void release() {
        // The tracker is released first, then the original listener goes back on the view before
        // the base class releases.
        if (verificationTracker != null) {
            verificationTracker.release();
            verificationTracker = null;
        }
        if (adReference != null && adReference.get() != null) {
            adReference.get().setAdListener(this.adListener);
        }
        super.release();
    }

    private void handleAdResponse(@NonNull AdInfo adInfo, String adapterClassName) {
        if (adReference != null && adReference.get() != null) {
            GamResponseParser.parse(adReference.get().getResponseInfo(), adInfo);
            GamResponseParser.parse(adReference.get(), adInfo, adapterClassName);
            collectAdInfo(adReference.get(), adInfo, adapterClassName);
            // When shouldSkipAd says so, the adapter listener is not told of the load and the
            // tracker is not marked loaded.
            if (shouldSkipAd(adDetails, AdFormat.BANNER)) {
                return;
            }

            applyCreativeData(adDetails.getCreativeData());
            responseId = adReference.get().getResponseInfo() != null ? adReference.get().getResponseInfo().getResponseId() : null;
            if (getAdapterListener() != null) {
                getAdapterListener().onAdLoaded(adDetails.getLoadedAd());
                // The tracker is marked loaded only after the adapter listener has been notified.
                AdEventTracker tracker = verificationTracker;
                if (tracker != null) {
                    tracker.setAdLoaded(true);
                }
            }
        }
    }

    /**
     * Returns Unit so it fits the Kotlin function type the tracker takes.
     */
    private Unit setPaidEventListener(OnPaidEventListener listener) {
        adReference.get().setOnPaidEventListener(listener);
        return Unit.INSTANCE;
    }

    private OnPaidEventListener getPaidEventListener() {
        return adReference.get().getOnPaidEventListener();
    }

    private void notifyAdLoaded() {
        // onAdLoadedForwarded is recorded only when an original listener existed to receive the
        // call.
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
            onAdLoadedForwarded();
        }
    }
}
