/*
 * Wraps an AppLovin MAX rewarded ad so that its callbacks pass through an inner listener, which
 * can gate, delay or drop them before they reach the publisher's listener. On each load the inner
 * listener either forwards at once when the quality manager gives a skip reason, or swaps in a
 * revenue forwarder and gathers ad info on an executor before posting onAdLoaded. displayedFlag,
 * closedFlag and displayedAd are shared by the display, hide and reward callbacks, and resetState
 * clears them at the start of every load. Publisher hides wait for player-bus events and are
 * posted with a one-second delay when the ad is blocked.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class RewardedAdController extends BaseAdWrapper<MaxRewardedAd> {

    // Clicks closer together than this are ignored
    private static final long LISTENER_THROTTLE_MS = 200;

    /**
     * This is the listener the ad had before the swap. It is kept only while
     * revenueListenerAttached is true, so that resetState can put it back.
     */
    public MaxAdRevenueListener revenueListener;
    public final AtomicBoolean revenueListenerAttached = new AtomicBoolean(false);
    /**
     * closedFlag and displayedFlag make the hide path run at most once per show, and only after a
     * display. resetState clears both.
     */
    public final AtomicBoolean closedFlag = new AtomicBoolean(false);
    public final AtomicBoolean displayedFlag = new AtomicBoolean(false);
    /**
     * Held weakly, so get() can return null once the ad is collected; fireHiddenIfDisplayed checks
     * for that.
     */
    public WeakReference<MaxAd> displayedAd = null;
    /**
     * Set to construction time, so a click within 200 ms of creating the controller is ignored
     * too.
     */
    public long lastClickTime;
    public RewardedAdConfig2 rewardedAdSource;
    /**
     * Handed out by getAdListenerValue; the publisher listener is only reached through it.
     */
    public final MaxRewardedAdListener adListener = new RewardedAdListener(this);
    /**
     * Cast from the params and may be null, so every forward to it checks for null first.
     */
    public final MaxRewardedAdListener rewardedListener;
    /** The reward interceptor of the ad on screen, made when it is displayed. */
    public PendingAd<MaxRewardedAdListener, MaxReward> interceptor;

    /**
     * Publishes revenue info on the player bus first, then passes the event to the listener
     * captured by attachRevenueListener, if one was found.
     */
    public final MaxAdRevenueListener revenueForwarder = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {
            EventBus bus = RewardedAdController.this.getPlayerWatcher();
            if (bus != null) {
                bus.publish(AdEvent2.ON_REVENUE_EXTRACTED, AdDataEncoder.INSTANCE.getRevenueInfo(ad));
            }
            if (RewardedAdController.this.revenueListener != null) {
                RewardedAdController.this.revenueListener.onAdRevenuePaid(ad);
            }
        }
    };


    public RewardedAdController(@NonNull AdWrapperParams params) {
        super(params);
        // Called again from onRetry, so the config is looked up afresh on each retry.
        loadRewardedAd();
        rewardedListener = (MaxRewardedAdListener) params.getPublisherListener();
        initHooks();
        lastClickTime = System.currentTimeMillis();
    }

    public final void loadRewardedAd() {
        rewardedAdSource = (RewardedAdConfig2) ConfigManager.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void registerCallbacks() {
        // Both force-close triggers, time limit and click threshold, go to the same handler.
        eventEntries.add(new EventEntry<>(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, this::onBeforeForceClose));
        eventEntries.add(new EventEntry<>(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, this::onBeforeForceClose));
    }

    @Nullable
    @Override
    public Object getAdListenerValue() {
        return adListener;
    }

    @Override
    public Unit onAdBlocked(@Nullable AdBlockReason[] reasons) {
        super.onAdBlocked(reasons);
        // When the adapter listener class is absent, neither the adapter nor the inner hide path
        // is told of the block.
        if (ClassAvailability.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            MaxRewardedAdapterListener abstractAdapter = ReflectionUtils.findObject(
                    ReflectionTarget.APPLOVIN_REWARDED_ADAPTER_LISTENER,
                    MaxRewardedAdapterListener.class,
                    getAdObject(),
                    4
            );
            // Tells the network adapter the ad is hidden, then runs the inner hide path; that path
            // still needs a prior display and no earlier hide for this show.
            if (abstractAdapter != null) abstractAdapter.onRewardedAdHidden();
            fireHiddenIfDisplayed();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void resetState() {
        super.resetState();
        // With no ad object the swap is not undone, so the flag and the saved listener stay until
        // a later reset.
        if (getAdObject() != null) {
            if (revenueListenerAttached.get()) {
                getAdObject().setRevenueListener(revenueListener);
                revenueListenerAttached.set(false);
                revenueListener = null;
            }
        }
        closedFlag.set(false);
        displayedFlag.set(false);
        if (displayedAd != null) displayedAd.clear();
        displayedAd = null;
    }

    public final void fireHiddenIfDisplayed() {
        // Needs a display in this show, a stored reference and an ad not yet collected; otherwise
        // no hide is fired.
        if (displayedFlag.get() && displayedAd != null && displayedAd.get() != null) {
            adListener.onAdHidden(displayedAd.get());
        }
    }

    // Swaps the ad's revenue listener for the forwarder, keeping the original to pass events on
    public final void attachRevenueListener() {
        if (getAdObject() != null) {
            if (!ClassAvailability.isClassAvailable("com.applovin.impl.mediation.ads.MaxRewardedAdImpl")) return;
            MaxRewardedAdImpl adImpl = ReflectionUtils.find(
                    MaxRewardedAdImpl.class,
                    getAdObject(),
                    0
            );
            if (adImpl == null) return;
            // The current listener is read from the impl before it is replaced, so
            // revenueForwarder can keep passing events to it.
            this.revenueListener = FieldReader.readField(
                    adImpl,
                    "revenueListener",
                    2,
                    MaxAdRevenueListener.class
            );
            revenueListenerAttached.set(true);
            // The forwarder is set on both the wrapper and the impl found behind it.
            getAdObject().setRevenueListener(revenueForwarder);
            adImpl.setRevenueListener(revenueForwarder);
        }
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadRewardedAd();
    }

    public final Unit onBeforeForceClose(@Nullable Object data) {
        // Closes whatever ad object the controller holds at the moment the force-close event
        // fires.
        AdDataEncoder.INSTANCE.closeFullscreenAd(getAdObject(), 0);
        return Unit.INSTANCE;
    }

    /**
     * Whether the user's reward for the ad goes on to the publisher: for an ad this controller
     * displayed, unless the engine blocked it.
     */
    public boolean notifyObjectLoaded(@NonNull MaxAd ad) {
        // The ad argument is ignored. A reward that arrives after a block, or before any display,
        // returns false and is dropped.
        return displayedFlag.get() && !isAdBlocked();
    }

    @NonNull
    public MediatorExtraData buildRewardedInfo(@NonNull MaxRewardedAd wrapper, String format, Object data) {
        // Also stores the unit id on the controller; format and data are unused.
        adUnitId = wrapper.getAdUnitId();
        return new MediatorExtraData(AdSdk.MAX, wrapper, AdFormat.REWARDED, adUnitId);
    }

    public static class RewardedAdListener implements MaxRewardedAdListener {
        private final RewardedAdController owner;

        public RewardedAdListener(RewardedAdController owner) {
            this.owner = owner;
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            // Clears flags left from the previous show before anything else, so the new ad's hide
            // and reward checks start from false.
            owner.resetState();
            owner.resetLoadState();
            DirectMediationAdNotVerifyReason reason = AdQualityManager2.INSTANCE.getAnalysisSkipReason();

            // With a skip reason, the publisher is told of the load at once and a block event
            // carrying that reason is reported; no revenue swap and no info task happen.
            if (reason != null) {
                if (owner.rewardedListener != null) {
                    owner.rewardedListener.onAdLoaded(maxAd);
                    owner.runPendingLoad();
                }
                if (owner.getEventDispatcher() != null) {
                    owner.getEventDispatcher().handleAdFailed(new AdBlockEvent(AdFormat.REWARDED, maxAd.getAdUnitId(), owner.getAdObject(), AdSdk.NONE, null, owner.getListener(), reason));
                }
                return;
            }

            owner.creativeId = maxAd.getCreativeId();
            owner.attachRevenueListener();
            // The publisher's onAdLoaded arrives only after loadAdInfo finishes on the executor
            // and the result callback posts notifyAdLoaded; the result itself is not used.
            AdExecutorProvider.getInstance().execute(new AdAsyncTask(() -> loadAdInfo(maxAd)), result -> onAdInfoLoaded(maxAd, result));
        }

        @Override
        public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError maxError) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdLoadFailed(adUnitId, maxError);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            // The ad and the flag are recorded first, so later hide and reward callbacks pass
            // their checks.
            owner.displayedAd = new WeakReference<>(maxAd);
            owner.displayedFlag.set(true);
            if (owner.getEventDispatcher() != null) {
                // The dispatcher is disabled once the ad is on screen.
                owner.getEventDispatcher().disable();
            }
            if (owner.getAdListener() != null) {
                // The interceptor is built before onAdEvent, and only when the inner ad listener
                // exists, which reportAdRevenue relies on.
                reportAdRevenue(maxAd);
                owner.getAdListener().onAdEvent(owner.getAdObject());
            }
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdDisplayed(maxAd);
                owner.notifyLoaded();
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdDisplayFailed(maxAd, maxError);
            }
            // Runs even when there is no publisher listener.
            owner.notifyDisplayFailed();
        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {
            // With a skip reason the hide goes straight to the publisher and skips the flag checks
            // and the bus wait.
            if (AdQualityManager2.INSTANCE.getAnalysisSkipReason() != null) {
                if (owner.rewardedListener != null) {
                    owner.rewardedListener.onAdHidden(maxAd);
                    owner.notifyHidden();
                }
                return;
            }

            // A hide before any display is dropped. A second hide for the same show is a no-op
            // until resetState.
            if (!owner.displayedFlag.get()) return;
            if (owner.closedFlag.get()) return;
            // The flag is set before any listener call, so a later hide in this show, including
            // one from fireHiddenIfDisplayed, returns at the check above.
            owner.closedFlag.set(true);

            if (owner.getAdListener() != null) {
                owner.getAdListener().onAdClosed();
                owner.getAdListener().onStop();
            }

            EventBus bus = owner.getPlayerWatcher();
            if (bus != null) {
                // The publisher's hide waits until the bus reports one of these four events; with
                // no bus, this path sends no hide to the publisher.
                bus.awaitEvents(
                        new AdEvent2[]{
                                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                                AdEvent2.ON_AD_BLOCKED,
                                AdEvent2.ON_AD_CLOSED
                        },
                        () -> postDelayedHide(maxAd)
                );
            }
        }

        @Override
        public void onAdClicked(@NonNull MaxAd maxAd) {
            long now = System.currentTimeMillis();
            // Example: with lastClickTime 1000, a click at 1150 is dropped and one at 1300 passes.
            // Only accepted clicks move lastClickTime.
            if (now - owner.lastClickTime < LISTENER_THROTTLE_MS) return;
            owner.lastClickTime = now;
            if (owner.getAdListener() != null) owner.getAdListener().onAdClicked();
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdClicked(maxAd);
            }
        }

        @Override
        public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward reward) {
            // The reward reaches the publisher only for a displayed ad that is not blocked.
            if (!owner.notifyObjectLoaded(maxAd)) return;
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onUserRewarded(maxAd, reward);
            }
        }

        private void onAdInfoLoaded(MaxAd ad, Object result) {
            ClassAvailability.post(() -> notifyAdLoaded(ad));
        }

        private void notifyAdLoaded(MaxAd ad) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdLoaded(ad);
                owner.runPendingLoad();
            }
        }

        private Unit postDelayedHide(MaxAd ad) {
            // Posts with the delay from getDelayMillis, which is checked when the hide fires, not
            // when it was queued.
            ClassAvailability.post(
                    () -> notifyAdHidden(ad),
                    getDelayMillis()
            );
            return Unit.INSTANCE;
        }

        private void notifyAdHidden(MaxAd ad) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdHidden(ad);
                owner.notifyHidden();
            }
        }

        public final long getDelayMillis() {
            // One second when the ad is blocked, otherwise no delay.
            return owner.isAdBlocked() ? TimeUnit.SECONDS.toMillis(1) : 0;
        }

        public final void reportAdRevenue(MaxAd maxAd) {
            // Reads the session from the inner ad listener, which onAdDisplayed has already
            // checked for null.
            owner.interceptor = MaxRewardedInterceptor.RewardedFactory.createIfAvailable(
                    new AdPayload<>(new WeakReference<>(maxAd), owner.getAdListener().getSession().getSessionId(), owner.getAdListener().getSession().getAdData(), owner.rewardedAdSource, new WeakReference<>(owner.rewardedListener))
            );
        }

        private void loadAdInfo(MaxAd ad) {
            if (owner.getAdObject() != null) {
                String adapterClassName;
                MediatorExtraData AdMobExtraData = owner.buildRewardedInfo(owner.getAdObject(), null, null);
                AdMobExtraData.setCreativeId(ad.getCreativeId());
                AdMobExtraData.setPlacementId(ad.getNetworkPlacement());
                AdMobExtraData.setAdData(AdDataEncoder.INSTANCE.getAdNetworkInfo(ad));
                AdMobExtraData.setRevenueData(AdDataEncoder.INSTANCE.getRevenueInfo(ad));
                // With bidding, "adapter_class" is read from the extras. A missing key gives null
                // and falls back to the encoder, but missing extras give an empty string, which is
                // kept.
                if (owner.getInAppBidding() != null) {
                    if(AdMobExtraData.getExtras() != null) {
                        adapterClassName = AdMobExtraData.getExtras().getString("adapter_class");
                    } else {
                        adapterClassName = "";
                    }
                    if (adapterClassName == null) {
                        adapterClassName = AdDataEncoder.INSTANCE.getAdapterClassName(ad);
                    }
                } else {
                    adapterClassName = AdDataEncoder.INSTANCE.getAdapterClassName(ad);
                }
                // The loader is checked only after loadWithRetries; if it is missing for this
                // unit, no error handling or load notice happens.
                owner.loadWithRetries(ad, AdMobExtraData, adapterClassName);

                if (owner.isLoaderMissing(owner.getLoader(), owner.getAdUnitId())) return;
                // The cached session is handled first, then the inner ad listener gets the
                // loader's view holder.
                owner.handleError(owner.getLoader().getCachedSession());
                if (owner.getAdListener() != null) {
                    owner.getAdListener().onAdLoaded(owner.getLoader().getAdViewHolder());
                }
            }
        }
    }
}
