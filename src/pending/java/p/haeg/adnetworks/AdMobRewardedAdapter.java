/*
 * Places itself between AdMob and the publisher for a rewarded ad. Its own LoadCallback and
 * FullScreenListener are what AdMob calls, while the publisher's original callbacks are kept in
 * loadListener and fullScreenCallback and forwarded to. The constructor resolves the rewarded
 * config before initialize runs. Loaded ads reach the publisher through handleAdLoaded. destroy
 * puts the publisher's full-screen callback back on the ad before dropping every reference.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class AdMobRewardedAdapter extends FullscreenAdHandler<AHAdMobRewardedAd> {

    /**
     * Guards the dismissal path so a close is processed once per load. LoadCallback resets it on
     * each successful load, and destroy resets it too.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);
    public AdMobRewardedConfig rewardedFactory;
    public PaidEventHook loadJob = null;

    /**
     * Both proxies are built with this adapter and read its fields directly, so they see later
     * changes such as fullScreenCallback being set after load.
     */
    public RewardedAdLoadCallback loadCallback = new LoadCallback(this);
    public FullScreenContentCallback fullScreenListener = new FullScreenListener(this);

    public RewardedAdLoadCallback loadListener;
    public FullScreenContentCallback fullScreenCallback;

    public AdMobRewardedAdapter(@NonNull MediatedAdParams adChangeInfo) {
        super(adChangeInfo);
        initAdapterFactory();
        // An unchecked cast: an original listener of another type fails here with a
        // ClassCastException.
        loadListener = (RewardedAdLoadCallback) adChangeInfo.getOriginalListener();
        initialize();
    }

    @Override
    @Nullable
    public Object getLoadCallback() {
        return loadCallback;
    }

    @Override
    public void onReset() {
    }

    public final void cancelLoadJob() {
        // Reads the field once, so the null check and cancel act on the same hook. The field is
        // then nulled so a second call does nothing.
        PaidEventHook loadJob = this.loadJob;
        if (loadJob != null) {
            loadJob.cancel();
            this.loadJob = null;
        }
    }

    public final void initAdapterFactory() {
        rewardedFactory = (AdMobRewardedConfig) AdNetworkConfigRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    @Override
    public void addEventHandlers() {
        // A blocking-on-display event runs the same guarded dismissal as a real close. If a real
        // dismissal already happened, it does nothing.
        eventHandlers.add(new EventHandler(AdEvent.ON_AD_BLOCKING_ON_DISPLAY, (args) -> {
            notifyAdDismissed();
            return Unit.INSTANCE;
        }));
    }

    private void notifyAdDismissed() {
        fullScreenListener.onAdDismissedFullScreenContent();
    }

    @Override
    public void attachFullScreenCallback() {
        // The proxy is installed only while both the wrapped AdMob ad and a publisher ad listener
        // exist.
        if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null && getAdListener() != null) {
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Override
    @Nullable
    public Object getListenerProxy() {
        return getLoadCallback();
    }

    @Override
    public void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        initAdapterFactory();
    }

    @NonNull
    public AdInfo createAdInfo(AHAdMobRewardedAd ad, String responseId, Object addedData) {
        RewardedAd adMobRewardedAd = ad.getAdMobRewardedAd();
        if (adMobRewardedAd != null) {
            // Updates the inherited adUnitId only when the AdMob ad is present; otherwise the
            // previous value is reused in the AdInfo.
            adUnitId = adMobRewardedAd.getAdUnitId();
        }
        return new AdInfo(AdSdk.ADMOB, adMobRewardedAd, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public void destroy() {
        // Restores the publisher's own callback on the AdMob ad before the proxy fields are
        // nulled, so later ad events bypass this adapter.
        if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null && getAdListener() != null) {
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        loadCallback = null;
        fullScreenListener = null;
        loadListener = null;
        dismissed.set(false);
        cancelLoadJob();
        super.destroy();
    }

    public final void handleAdLoaded(@NonNull RewardedAd ad) {
        // The finally block tells the tracker the load finished even if the publisher's onAdLoaded
        // throws. The exception still propagates, and then setRewardedAd below is skipped.
        try {
            if (loadListener != null) {
                loadListener.onAdLoaded(ad);
                onAdLoadForwarded();
            }
        } finally {
            if (adTracker != null) {
                adTracker.onLoadFinished();
            }
        }

        if (adRef.get() != null) {
            adRef.get().setRewardedAd(ad);
        }
    }

    public final Unit releaseAsync(boolean dispose) {
        try {
            // Cancellation is done on a background task. A failure to schedule it is logged rather
            // than thrown.
            TaskRunner.runAsync(() -> {
                cancelLoadJob();
                return Unit.INSTANCE;
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return Unit.INSTANCE;
    }
}
