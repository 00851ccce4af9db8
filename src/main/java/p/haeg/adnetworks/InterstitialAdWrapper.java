/*
 * Wraps a MaxInterstitialAd for the SDK. The constructor captures the publisher's MaxAdListener
 * and creates the InterstitialAdListener that drives this wrapper's public flags and fields.
 * Revenue callbacks are rerouted through revenueListener, which publishes ON_REVENUE_EXTRACTED to
 * the player watcher and then forwards to the listener that was installed before the hook.
 * Force-close events registered in registerCallbacks close the fullscreen ad. onAdBlocked
 * simulates a hide through the mediation adapter listener and replays onAdHidden for an ad that
 * was displayed.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Interstitial ad wrapper for AppLovin MAX.
 * Handles fullscreen ad lifecycle, revenue tracking, and event dispatching for interstitial ads.
 */
public class InterstitialAdWrapper extends BaseAdWrapper<MaxInterstitialAd> {

    /**
     * Set by the listener on the first handled hide and cleared by resetState on each load.
     */
    public final AtomicBoolean closedFlag = new AtomicBoolean(false);

    /**
     * Not cleared by resetState, so the revenue hook is attempted at most once per wrapper.
     */
    public final AtomicBoolean revenueHooked = new AtomicBoolean(false);
    public final AtomicBoolean displayedFlag = new AtomicBoolean(false);

    /**
     * Held weakly so the ad can be collected; readers must null-check get().
     */
    public WeakReference<MaxAd> currentAdRef = null;

    public final MaxAdListener listener;

    public long lastClickTime;

    /**
     * Publishes revenue to the player watcher first, then forwards to the listener captured by the
     * hook, if one was found.
     */
    public final MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {
            if (getPlayerWatcher() != null) {
                getPlayerWatcher().publish(AdEvent2.ON_REVENUE_EXTRACTED, AdDataEncoder.INSTANCE.getRevenueInfo(ad));
            }
            if (originalRevenueListener != null) {
                originalRevenueListener.onAdRevenuePaid(ad);
            }
        }
    };
    public final MaxAdListener adListener;
    /**
     * Read reflectively from the fullscreen impl's revenueListener field; stays null if the hook
     * never ran or no listener was set.
     */
    public MaxAdRevenueListener originalRevenueListener;

    public InterstitialAdWrapper(@NonNull AdWrapperParams params) {
        super(params);
        // The publisher listener must be a MaxAdListener or this cast throws ClassCastException.
        adListener = (MaxAdListener) params.getPublisherListener();
        listener = new InterstitialAdListener(this);

        initHooks();
        // Seeds the click debounce, so clicks within 200 ms of construction are ignored.
        lastClickTime = System.currentTimeMillis();
    }

    // ===================== State Management ======================

    @Override
    public void resetState() {
        super.resetState();
        closedFlag.set(false);
        displayedFlag.set(false);
        if (currentAdRef != null) {
            // Clears the old reference before dropping it, so any copy still held elsewhere also
            // yields null.
            currentAdRef.clear();
        }
        currentAdRef = null;
    }

    // ===================== Helpers / Reporters ===================

    public final void notifyDisplayedHidden() {
        // Replays through this wrapper's own listener, so the closedFlag check in onAdHidden still
        // prevents a second close.
        if (displayedFlag.get() && currentAdRef != null && currentAdRef.get() != null) {
            listener.onAdHidden(currentAdRef.get());
        }
    }

    public final void hookRevenueListenerImpl() {
        // The flag is set before the class and impl lookups, so a failed lookup is not retried
        // later.
        if (revenueHooked.get() || getAdObject() == null) return;
        revenueHooked.set(true);

        if (!ClassAvailability.isClassAvailable("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl")) return;
        MaxFullscreenAdImpl fullscreenAdImpl = ReflectionUtils.find(MaxFullscreenAdImpl.class, getAdObject(), 0);
        if (fullscreenAdImpl == null) return;
        // Keep the publisher's revenue listener so ours can forward to it
        originalRevenueListener = FieldReader.readField(fullscreenAdImpl, "revenueListener", 1, MaxAdRevenueListener.class);
        // The listener is installed on both the public ad object and the internal impl.
        getAdObject().setRevenueListener(revenueListener);
        fullscreenAdImpl.setRevenueListener(revenueListener);
    }

    public final Unit closeInterstitialAd(@Nullable Object event) {
        AdDataEncoder.INSTANCE.closeFullscreenAd(getAdObject(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void registerCallbacks() {
        // Both force-close triggers route to closeInterstitialAd; the event payload is not used.
        eventEntries.add(new EventEntry(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, events -> closeInterstitialAd(events)));
        eventEntries.add(new EventEntry(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, events -> closeInterstitialAd(events)));
    }

    // ===================== Ad Creation ======================

    @Nullable
    @Override
    public Object getAdListenerValue() {
        return listener;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @NonNull
    public MediatorExtraData createAdInfo(@NonNull MaxInterstitialAd mediatedAd, String adapter, Object additionalInfo) {
        // Side effect: overwrites the wrapper's adUnitId. The adapter and additionalInfo arguments
        // are ignored.
        adUnitId = mediatedAd.getAdUnitId();

        return new MediatorExtraData(
                AdSdk.MAX,
                mediatedAd,
                AdFormat.INTERSTITIAL,
                adUnitId
        );
    }

    @Override
    public Unit onAdBlocked(@Nullable AdBlockReason[] adBlockReasons) {
        // Base handling runs first. The simulated hide, onStop and replay happen only when the
        // adapter listener class is present.
        super.onAdBlocked(adBlockReasons);
        if (ClassAvailability.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener")) {
            MaxInterstitialAdapterListener adapterListener = ReflectionUtils.findObject(ReflectionTarget.APPLOVIN_INTERSTITIAL_ADAPTER_LISTENER, MaxInterstitialAdapterListener.class, getAdObject(), 4);
            if (adapterListener != null) {
                adapterListener.onInterstitialAdHidden();
            }
            if (getAdListener() != null) {
                getAdListener().onStop();
            }
            notifyDisplayedHidden();
        }
        return Unit.INSTANCE;
    }
}
