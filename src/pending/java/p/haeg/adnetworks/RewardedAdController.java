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

/**
 * Sits between the rewarded ad's callbacks and the publisher's listener. It can also hide or
 * force-close the ad when told to.
 */
public class RewardedAdController extends BaseAdWrapper<MaxRewardedAd> {

    // Clicks closer together than this are ignored
    private static final long LISTENER_THROTTLE_MS = 200;

    /**
     * This is the listener the ad had before the swap. It is kept only while
     * revenueListenerAttached is true, so that onAdReset can put it back.
     */
    public MaxAdRevenueListener revenueListener;
    public final AtomicBoolean revenueListenerAttached = new AtomicBoolean(false);
    /**
     * closedFlag and displayedFlag make the hide path run at most once per show, and only after a
     * display. onAdReset clears both.
     */
    public final AtomicBoolean closedFlag = new AtomicBoolean(false);
    public final AtomicBoolean displayedFlag = new AtomicBoolean(false);
    /**
     * Held weakly so the controller does not keep a shown ad alive. fireHiddenIfDisplayed reads
     * it.
     */
    public WeakReference<MaxAd> displayedAd = null;
    public long lastClickTime;
    public RewardedAdConfig2 rewardedAdSource;
    public final MaxRewardedAdListener adListener = new RewardedAdListener(this);
    public final MaxRewardedAdListener rewardedListener;

    /**
     * Installed in place of the ad's own revenue listener. It publishes revenue data on the bus
     * first, then passes the same ad to the listener it replaced, if there was one.
     */
    public final MaxAdRevenueListener revenueForwarder = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {
            EventBus bus = RewardedAdController.this.eventBus;
            if (bus != null) {
                bus.publish(AdEvent2.ON_REVENUE_EXTRACTED, AdDataEncoder.INSTANCE.extractRevenueData(ad));
            }
            if (RewardedAdController.this.revenueListener != null) {
                RewardedAdController.this.revenueListener.onAdRevenuePaid(ad);
            }
        }
    };


    public RewardedAdController(@NonNull AdWrapperParams params) {
        super(params);
        loadRewardedAd();
        rewardedListener = (MaxRewardedAdListener) params.getPublisherListener();
        initListeners();
        // The click clock starts at construction, so a click within 200 ms of creating the
        // controller is dropped.
        lastClickTime = System.currentTimeMillis();
    }

    public final void loadRewardedAd() {
        rewardedAdSource = (RewardedAdConfig2) ConfigManager.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void registerEventHandlers() {
        // Both force-close triggers, time limit and click threshold, go to the same handler.
        subscriptions.add(new EventEntry(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, this::onBeforeForceClose));
        subscriptions.add(new EventEntry(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, this::onBeforeForceClose));
    }

    @Nullable
    @Override
    public Object getAdListener() {
        return adListener;
    }

    @Override
    public Unit onAdBlockedReasons(@Nullable AdBlockReason[] reasons) {
        super.onAdBlockedReasons(reasons);
        // This runs only when the adapter listener class is present. It signals the adapter that
        // the ad is hidden, then runs the local hide path if the ad was shown.
        if (ClassAvailability.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            MaxRewardedAdapterListener abstractAdapter = ReflectionUtils.findByTarget(
                    ReflectionTarget.APPLOVIN_REWARDED_ADAPTER_LISTENER,
                    MaxRewardedAdapterListener.class,
                    adRef.get(),
                    4
            );
            // The lookup may find no adapter listener. The local hide below still runs in that
            // case.
            if (abstractAdapter != null) abstractAdapter.onRewardedAdHidden();
            // This goes through adListener.onAdHidden, so its displayed and closed checks apply
            // unless analysis is skipped.
            fireHiddenIfDisplayed();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAdReset() {
        super.onAdReset();
        // Restores the captured listener before clearing it. Skipping this would leave the
        // forwarder on the ad after a reset.
        if (adRef != null && adRef.get() != null) {
            if (revenueListenerAttached.get()) {
                adRef.get().setRevenueListener(revenueListener);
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
        // Needs both the flag and a still-reachable ad. If the ad was collected, no hide is sent.
        if (displayedFlag.get() && displayedAd != null && displayedAd.get() != null) {
            adListener.onAdHidden(displayedAd.get());
        }
    }

    // Swaps the ad's revenue listener for the forwarder, keeping the original to pass events on
    public final void attachRevenueListener() {
        if (adRef != null && adRef.get() != null) {
            // If the implementation class is absent, the ad keeps its own listener and
            // revenueListenerAttached stays false.
            if (!ClassAvailability.isClassAvailable("com.applovin.impl.mediation.ads.MaxRewardedAdImpl")) return;
            MaxRewardedAdImpl adImpl = (MaxRewardedAdImpl) ReflectionUtils.findByType(
                    MaxRewardedAdImpl.class,
                    adRef.get(),
                    0
            );
            if (adImpl == null) return;
            // The previous listener must be read before it is replaced, or it is lost. It may be
            // null; the forwarder checks for that.
            this.revenueListener = FieldReader.readField(
                    adImpl,
                    "revenueListener",
                    2,
                    MaxAdRevenueListener.class
            );
            revenueListenerAttached.set(true);
            // Set on both the public ad object and the implementation found inside it.
            adRef.get().setRevenueListener(revenueForwarder);
            adImpl.setRevenueListener(revenueForwarder);
        }
    }

    @Override
    public void onPauseAd() {

    }

    @Override
    public void onResumeAd() {

    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadRewardedAd();
    }

    /**
     * data is ignored. Every force-close reason is handled the same way.
     */
    public final Unit onBeforeForceClose(@Nullable Object data) {
        AdDataEncoder.INSTANCE.closeFullscreenAd(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @NonNull
    public MediatorExtraData buildRewardedInfo(@NonNull MaxRewardedAd wrapper, String format, Object data) {
        // Side effect: stores the ad unit id on the controller. format and data are unused.
        adUnitId = wrapper.getAdUnitId();
        MediatorExtraData info = new MediatorExtraData(AdSdk.MAX, wrapper, AdFormat.REWARDED, adUnitId);
        return info;
    }

    public static class RewardedAdListener implements MaxRewardedAdListener {
        private final RewardedAdController owner;

        public RewardedAdListener(RewardedAdController owner) {
            this.owner = owner;
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            // Reset comes first, so flags and the captured listener from an earlier show don't
            // carry into this load.
            owner.onAdReset();
            owner.prepareLoad();
            DirectMediationAdNotVerifyReason reason = AdQualityManager2.INSTANCE.getAnalysisSkipReason();

            // When analysis is skipped, the publisher gets onAdLoaded at once and a block event is
            // reported. No revenue swap and no ad info work happen.
            if (reason != null) {
                if (owner.rewardedListener != null) {
                    owner.rewardedListener.onAdLoaded(maxAd);
                    owner.dispatchReset();
                }
                if (owner.adapterHolder != null) {
                    owner.adapterHolder.report(new AdBlockEvent(AdFormat.REWARDED, maxAd.getAdUnitId(), owner.adRef != null ? owner.adRef.get() : null, AdSdk.NONE, null, owner.ahListener, reason));
                }
                return;
            }

            owner.creativeId = maxAd.getCreativeId();
            owner.attachRevenueListener();
            // Ad info is built through the executor. The publisher's onAdLoaded is then posted to
            // the UI thread in onAdInfoLoaded.
            AdExecutorProvider.getInstance().execute(new AdAsyncTask(() -> loadAdInfo(maxAd)), result -> onAdInfoLoaded(maxAd, result));
        }

        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdLoadFailed(s, maxError);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            // Recorded before the publisher callback, so a later block can still fire the hide for
            // this ad.
            owner.displayedAd = new WeakReference<>(maxAd);
            owner.displayedFlag.set(true);
            if (owner.adapterHolder != null) {
                owner.adapterHolder.disable();
            }
            if (owner.getAdSessionListener() != null) {
                // reportAdRevenue reads the session listener without a null check, which is why it
                // sits inside this block.
                reportAdRevenue(maxAd);
                owner.getAdSessionListener().onAdDisplayed(owner.adRef.get());
            }
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdDisplayed(maxAd);
                owner.dispatchCleanup();
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdDisplayFailed(maxAd, maxError);
            }
            owner.onRevenueAttached();
        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {
            // With analysis skipped, hides go straight to the publisher with none of the once-only
            // checks.
            if (AdQualityManager2.INSTANCE.getAnalysisSkipReason() != null) {
                if (owner.rewardedListener != null) {
                    owner.rewardedListener.onAdHidden(maxAd);
                    owner.dispatchDestroy();
                }
                return;
            }

            // A hide before any display is dropped. A second hide for the same show is a no-op
            // until onAdReset.
            if (!owner.displayedFlag.get()) return;
            if (owner.closedFlag.get()) return;
            owner.closedFlag.set(true);

            if (owner.getAdSessionListener() != null) {
                owner.getAdSessionListener().onAdClosed();
                owner.getAdSessionListener().onStop();
            }

            EventBus bus = owner.eventBus;
            if (bus != null) {
                // The publisher's onAdHidden is sent only through this callback. Without an event
                // bus, this path never sends it.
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
            // Clicks at 1000 and 1150 ms: the second is dropped. Dropped clicks don't move
            // lastClickTime, so the window counts from the last accepted click.
            if (now - owner.lastClickTime < LISTENER_THROTTLE_MS) return;
            owner.lastClickTime = now;
            if (owner.getAdSessionListener() != null) owner.getAdSessionListener().onAdClicked();
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdClicked(maxAd);
            }
        }

        @Override
        public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward reward) {
            // The reward is forwarded only when notifyObjectLoaded returns true.
            if (!owner.notifyObjectLoaded(maxAd)) return;
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onUserRewarded(maxAd, reward);
            }
        }

        private void onAdInfoLoaded(MaxAd ad, Object result) {
            ClassAvailability.runOnUiThread(() -> notifyAdLoaded(ad));
        }

        private void notifyAdLoaded(MaxAd ad) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdLoaded(ad);
                owner.dispatchReset();
            }
        }

        private Unit postDelayedHide(MaxAd ad) {
            ClassAvailability.runOnUiThreadDelayed(
                    () -> notifyAdHidden(ad),
                    getDelayMillis()
            );
            return Unit.INSTANCE;
        }

        private void notifyAdHidden(MaxAd ad) {
            if (owner.rewardedListener != null) {
                owner.rewardedListener.onAdHidden(ad);
                owner.dispatchDestroy();
            }
        }

        public final long getDelayMillis() {
            // One second while a fullscreen ad is still present, otherwise no delay.
            return owner.hasFullscreenAd() ? TimeUnit.SECONDS.toMillis(1) : 0;
        }

        public final void reportAdRevenue(MaxAd maxAd) {
            owner.interceptor = MaxRewardedInterceptor.FACTORY.create(
                    new AdPayload<>(new WeakReference<>(maxAd), owner.getAdSessionListener().getSession().getSessionId(), owner.getAdSessionListener().getSession().getAdData(), owner.rewardedAdSource, new WeakReference<>(owner.rewardedListener))
            );
        }

        /**
         * If the ad reference is gone, nothing is processed here. The publisher's onAdLoaded still
         * follows from onAdInfoLoaded.
         */
        private void loadAdInfo(MaxAd ad) {
            if (owner.adRef != null && owner.adRef.get() != null) {
                String adapterClassName;
                // Passing null for format and data is fine, since buildRewardedInfo ignores both.
                MediatorExtraData AdMobExtraData = owner.buildRewardedInfo((MaxRewardedAd) owner.adRef.get(), null, null);
                AdMobExtraData.setCreativeId(ad.getCreativeId());
                AdMobExtraData.setNetworkPlacement(ad.getNetworkPlacement());
                AdMobExtraData.setAdInfo(AdDataEncoder.INSTANCE.extractAdInfo(ad));
                AdMobExtraData.setRevenueData(AdDataEncoder.INSTANCE.extractRevenueData(ad));
                if (owner.inAppBidding != null) {
                    // Under in-app bidding the adapter class comes from the extras. Missing extras
                    // give "", which is kept as is. A missing key gives null, which falls back to
                    // the encoder.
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
                owner.processLoadedAd(ad, AdMobExtraData, adapterClassName);

                if (owner.isRequestValid(owner.loadData, AdFormat.REWARDED)) return;
                owner.setLoadResult(owner.loadData.getResult());
                if (owner.getAdSessionListener() != null) {
                    owner.getAdSessionListener().onAdLoaded(owner.loadData.getLoadedAd());
                }
            }
        }
    }
}
