/*
 * Adapts an ad that is already reserved in the network's ad manager to the full-screen ad
 * lifecycle. load finds the reserved InternalAd by its NetworkAdUnit, checks its type and stores
 * it with a Listener. show checks the activity and the stored ad's status, then posts the ad's
 * show call to the UI thread. onDestroy drops both. classId sets which InternalAd subtype load
 * accepts: rewarded for 0, interstitial for any other value. The internalFullscreenAd and listener
 * fields carry state from load to show, onShown and onDestroy, so load must run first or show
 * reports a failure.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.ContextProvider;
import io.bidmachine.FullScreenAdObject;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.core.Logger;
import io.bidmachine.core.Utils;
import io.bidmachine.internal.UnifiedAdCallbackImpl;
import io.bidmachine.unified.AdObjectMediationParams;
import io.bidmachine.unified.UnifiedFullscreenAd;
import io.bidmachine.unified.UnifiedFullscreenAdCallback;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;
import io.bidmachine.utils.BMError;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class GAMRewardedAd extends UnifiedFullscreenAd {

    /**
     * Supplies gamAdManager, which holds the reserved ads, and the tag used for logging.
     */
    public final GAMNetworkImpl gamNetwork;
    /**
     * Set only by a load that finds a reserved ad of the matching type, and cleared by onDestroy;
     * while it is null, show fails and getCustomParams returns null.
     */
    public InternalFullscreenAd internalFullscreenAd;
    public GAMRewardedAd.Listener listener;
    // 0 selects the rewarded behaviour, any other value the interstitial one
    public final int classId;

    public GAMRewardedAd(@NonNull GAMNetworkImpl gamNetwork, int id) {
        this.classId = id;
        this.gamNetwork = gamNetwork;
    }

    /**
     * Sends no request of its own: the result depends only on whether a reserved ad exists for
     * networkAdUnit and matches classId. A missing ad is logged and reported with a null ad, and a
     * wrong type is reported with the ad that was found. In every branch the listener field is set
     * first, so the failure report and later calls use the same Listener.
     */
    @Override
    public final void load(@NonNull ContextProvider contextProvider,
                        @NonNull UnifiedFullscreenAdCallback callback,
                        @NonNull UnifiedFullscreenAdRequestParams params,
                        @Nullable AdObjectMediationParams adObjectParams,
                        @NonNull NetworkAdUnit networkAdUnit) {
        Listener gamListener;
        switch (this.classId) {
            case 0: {
                gamListener = new Listener(callback, this);
                listener = gamListener;
                InternalAd internalAd = gamNetwork.gamAdManager.getReservedAd(networkAdUnit);
                if (internalAd == null) {
                    Logger.d(gamNetwork.tag, () -> String.format("No InternalAd object for NetworkAdUnit: %s", networkAdUnit));
                    GAMNetworkImpl.onAdLoadFailed(gamListener, null, BMError.internal("Can't find reserved InternalAd by NetworkAdUnit"));
                } else if (internalAd instanceof InternalRewardedAd) {
                    // A weak reference, so the stored ad does not keep the listener reachable on
                    // its own; the listener field holds the strong reference until onDestroy.
                    internalAd.weakAdPresentListener = new WeakReference<>(gamListener);
                    // The casts on the next line require the callback to be a
                    // FullScreenAdObject.UnifiedFullscreenAdCallbackImpl whose processCallback is
                    // an AdProcessCallback; any other callback throws ClassCastException after the
                    // ad is already stored.
                    internalFullscreenAd = (InternalRewardedAd) internalAd;
                    ((AdProcessCallback) ((FullScreenAdObject.UnifiedFullscreenAdCallbackImpl) callback).processCallback).processLoadSuccess();
                } else {
                    GAMNetworkImpl.onAdLoadFailed(gamListener, internalAd, BMError.internal("InternalAd object has an incompatible ad type"));
                }break;
            }
            // Same steps as case 0, except that the reserved ad must be an InternalInterstitialAd.
            default: {
                gamListener = new Listener(callback, this);
                listener = gamListener;
                InternalAd internalAd = gamNetwork.gamAdManager.getReservedAd(networkAdUnit);
                if (internalAd == null) {
                    Logger.d(gamNetwork.tag, () -> String.format("No InternalAd object for NetworkAdUnit: %s", networkAdUnit));
                    GAMNetworkImpl.onAdLoadFailed(gamListener, null, BMError.internal("Can't find reserved InternalAd by NetworkAdUnit"));
                } else if (internalAd instanceof InternalInterstitialAd) {
                    internalAd.weakAdPresentListener = new WeakReference<>(gamListener);
                    internalFullscreenAd = (InternalInterstitialAd) internalAd;
                    ((AdProcessCallback) ((FullScreenAdObject.UnifiedFullscreenAdCallbackImpl) callback).processCallback).processLoadSuccess();
                } else {
                    GAMNetworkImpl.onAdLoadFailed(gamListener, internalAd, BMError.internal("InternalAd object has an incompatible ad type"));
                }break;
            }
        }
    }

    @Nullable
    @Override
    public final Map<String, String> getCustomParams() {
        InternalAd internalAd = internalFullscreenAd;
        return internalAd != null ? internalAd.customParamsMap : null;
    }

    /**
     * Each failed check calls processShowFail and returns, in this order: no activity, no stored
     * ad, expired, not loaded. The expired check runs before the general status check, so an
     * expired ad reports its own message instead of "not loaded".
     */
    @Override
    public final void show(@NonNull ContextProvider contextProvider,
                        @NonNull UnifiedFullscreenAdCallback callback,
                        @NonNull RendererConfiguration rendererConfiguration) {
        Activity activity = contextProvider.getActivity();
        if (activity == null) {
            ((AdProcessCallback) ((UnifiedAdCallbackImpl) callback).processCallback).processShowFail(BMError.internal("Activity is null"));
            return;
        }
        if (internalFullscreenAd == null) {
            ((AdProcessCallback) ((UnifiedAdCallbackImpl) callback).processCallback).processShowFail(BMError.internal("Fullscreen object is null"));
            return;
        }
        if (internalFullscreenAd.status == 6) {
            ((AdProcessCallback) ((UnifiedAdCallbackImpl) callback).processCallback).processShowFail(BMError.internal("Fullscreen object is expired"));
            return;
        }
        // Any status other than 3 counts as not loaded, so an unset status of 0 fails here.
        if (internalFullscreenAd.status != 3) {
            ((AdProcessCallback) ((UnifiedAdCallbackImpl) callback).processCallback).processShowFail(BMError.internal("Fullscreen object not loaded"));
            return;
        }
        Listener gamListener;
        switch (this.classId) {
            case 0: {
                gamListener = listener;
                break;
            }
            default: {
                gamListener = listener;
                break;
            }
        }
        if (gamListener != null) {
            // Copied into a local so that the posted lambda shows the ad that passed the checks,
            // even if onDestroy clears the field before the UI thread runs it.
            InternalFullscreenAd internalFullscreenAd = this.internalFullscreenAd;
            Utils.onUiThread(() -> {
                internalFullscreenAd.show(activity, gamListener);
            });
        } else {
            ((AdProcessCallback) ((UnifiedAdCallbackImpl) callback).processCallback).processShowFail(BMError.internal("Fullscreen listener is null"));
        }
    }

    /**
     * Forwards only when load stored an ad; before load or after onDestroy it does nothing.
     */
    @Override
    public final void onShown() {
        if (internalFullscreenAd != null) {
            internalFullscreenAd.onAdShown();
        }
    }

    @Override
    public final void onDestroy() {
        // Both branches clear the listener, destroy the stored ad and null the field, so a second
        // onDestroy does nothing.
        switch (this.classId) {
            case 0: {
                listener = null;
                // The flag passed to destroy is true exactly when status is 5 or more: status 6
                // gives 5 >= 4, true; status 3 gives 2 >= 4, false; status 0 stops at the first
                // test, false.
                if (internalFullscreenAd != null) {
                    // status holds the state's ordinal plus one, 0 meaning unset
                    internalFullscreenAd.destroy(internalFullscreenAd.status != 0 && internalFullscreenAd.status - 1 >= 4);
                    internalFullscreenAd = null;
                }break;
            }
            default: {
                listener = null;
                if (internalFullscreenAd != null) {
                    // status holds the state's ordinal plus one, 0 meaning unset
                    internalFullscreenAd.destroy(internalFullscreenAd.status != 0 && internalFullscreenAd.status - 1 >= 4);
                    internalFullscreenAd = null;
                }break;
            }
        }
    }

    /**
     * Passes the callback to GAMBaseAdListener and serves as the InternalAdPresentListener that
     * load gives the stored ad and show passes to it.
     */
    public static final class Listener extends GAMBaseAdListener implements InternalAdPresentListener {

        public Listener(@NonNull UnifiedFullscreenAdCallback callback, GAMRewardedAd ad) {
            super(callback);
        }
    }
}
