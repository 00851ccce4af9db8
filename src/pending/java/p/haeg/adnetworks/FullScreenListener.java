/*
 * Full-screen callback that AdMob calls for the rewarded ad. Each event goes to the SDK ad
 * listener and/or to the publisher's original callback stored on the adapter. Dismissal is
 * processed once per load. The publisher is told of it, and the ad detached, only after a later
 * close, blocked, duration-limit or click-threshold event arrives on the adapter's event bus. A
 * show failure instead forwards at once and detaches the ad.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class FullScreenListener extends FullScreenContentCallback {

    private final AdMobRewardedAdapter adapter;

    public FullScreenListener(AdMobRewardedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdClicked();
        }
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // After the first dismissal of a load, later calls, including the blocking-on-display
        // path, return here.
        if (adapter.dismissed.get()) {
            return;
        }
        adapter.dismissed.set(true);
        super.onAdDismissedFullScreenContent();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdClosed();
        }
        AdEventBus eventBus = adapter.eventBus;
        if (eventBus != null) {
            // The publisher dismissal is deferred: clearAdReferences runs when any of these four
            // events is published, not now.
            eventBus.subscribe(new AdEvent[]{AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                    AdEvent.ON_AD_BLOCKED, AdEvent.ON_AD_CLOSED}, this::clearAdReferences);
        }
    }

    private void onDismissed() {
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdDismissedFullScreenContent();
            adapter.onAdDismissForwarded();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }
        // After a failed show the proxy is detached from the AdMob ad and the wrapper drops the
        // ad, so this adapter cannot show it again.
        if (adapter.adRef.get() != null && adapter.adRef.get().getAdMobRewardedAd() != null) {
            adapter.adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
        }
        if (adapter.adRef.get() != null) {
            adapter.adRef.get().setRewardedAd(null);
        }
        adapter.onAdShowFailedForwarded();
    }

    private Unit clearAdReferences() {
        // The publisher callback is posted to the main thread, while the references below are
        // cleared on the calling thread, possibly before that post runs.
        TaskRunner.runOnMainThread(() -> {
            onDismissed();
            return Unit.INSTANCE;
        });
        if (adapter.adRef.get() != null && adapter.adRef.get().getAdMobRewardedAd() != null) {
            adapter.adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
        }
        if (adapter.adRef.get() != null) {
            adapter.adRef.get().setRewardedAd(null);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        adapter.adTracker.onAdShown();
        if (adapter.getAdListener() != null) {
            // Show tracking runs before onAdDisplayed, so responseId is already resolved when the
            // listener is told.
            startShowTracking();
            adapter.getAdListener().onAdDisplayed(adapter.adRef.get().getAdMobRewardedAd());
        }
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdShowedFullScreenContent();
            adapter.onAdShowForwarded();
        }
    }

    public final void startShowTracking() {

        // Bundles a weak reference to the AdMob ad, the display context's screen and settings, and
        // the rewarded config. The id resolved from them replaces the responseId set at load.
        var adData = new AdWatchParams<>(
                new WeakReference<>(adapter.adRef.get().getAdMobRewardedAd()),
                adapter.getAdListener().getDisplayContext().getScreen(),
                adapter.getAdListener().getDisplayContext().getSettings(),
                adapter.rewardedFactory,
                null
        );

        var responseId = ResponseIdResolver.INSTANCE.resolve(adData);

        adapter.responseId = responseId;
    }

}
