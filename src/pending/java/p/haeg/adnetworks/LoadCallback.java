/*
 * AdMob load callback installed by the rewarded adapter. A load that passes mediation verification
 * is stored, tagged with its serving adapter class, and queued for verification. The queued result
 * then hands the ad to the publisher on the main thread, hooks paid events and installs the
 * full-screen proxy. Otherwise the ad goes straight to the publisher, and any verification reason
 * is reported to the tracker.
 */
package p.haeg.adnetworks;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.Unit;

public class LoadCallback extends RewardedAdLoadCallback {

    private final AdMobRewardedAdapter adapter;

    public LoadCallback(AdMobRewardedAdapter adapter) {
        this.adapter = adapter;
    }

    private void reportLoadedAd(RewardedAd rewardedAd, String adapterClassName) {
        // Reports metadata parsed from the response info and the ad, then asks canShow. When it
        // returns true the method stops here. Otherwise the pending request is saved and the ad
        // listener receives the loaded ad.
        if (adapter.adRef != null && adapter.adRef.get() != null) {
            AdInfo adInfo = adapter.createAdInfo(adapter.adRef.get(), null, null);
            AdMobResponseParser.parseResponseInfo(rewardedAd.getResponseInfo(), adInfo);
            AdMobResponseParser.parseAd(rewardedAd, adInfo, adapterClassName);
            adapter.notifyLoaded(adapter.adRef.get().getAdMobRewardedAd(), adInfo, adapterClassName);
            if (adapter.canShow(adapter.adData, AdFormat.REWARDED)) {
                return;
            }
            adapter.pendingRequest = adapter.adData.getRequestInfo();
            if (adapter.getAdListener() != null) {
                adapter.getAdListener().onAdLoaded(adapter.adData.getLoadedAd());
            }
        }
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // Each successful load clears the pending load, re-arms the dismissal guard and resumes
        // the adapter before anything else.
        adapter.clearPendingLoad();
        adapter.dismissed.set(false);
        adapter.onResume();
        // A non-null reason marks the ad as not verified and sends it down the direct path below.
        DirectMediationAdNotVerifyReason adError = MediationVerifier.INSTANCE.getNotVerifyReason();
        if (adapter.adRef != null && adapter.adRef.get() != null && adError == null) {
            if (rewardedAd.getResponseInfo() != null) {
                adapter.responseId = rewardedAd.getResponseInfo().getResponseId();
            }
            if (adapter.adTracker != null) {
                adapter.adTracker.setLoaded(true);
            }
            adapter.adRef.get().setRewardedAd(rewardedAd);

            String adapterClassName = null;
            if (rewardedAd.getResponseInfo() != null) {
                // Takes the first adapter response that has no error and a non-empty class name.
                // For example, responses [error, "", "X"] give "X". With no match, networkName
                // falls back to AdMob's own name.
                for (AdapterResponseInfo response : rewardedAd.getResponseInfo().getAdapterResponses()) {
                    if (response.getAdError() != null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(response.getAdapterClassName())) {
                        adapterClassName = response.getAdapterClassName();
                        break;
                    }
                }
            }
            String networkName = adapterClassName == null ? AdSdk.ADMOB.getName() : adapterClassName;
            // The first lambda runs the report. The second receives the task result and posts
            // onAdReady to the main thread; the result value itself is not used.
            VerificationQueue.getInstance().submit(new VerificationTask(() -> {
                reportLoadedAd(rewardedAd, networkName);
                return Unit.INSTANCE;
            }), result -> {
                postLoadTask(rewardedAd, result);
                return Unit.INSTANCE;
            });
        } else {
            // Direct path: the publisher gets the ad immediately, without the queue, the
            // paid-event hook or the full-screen proxy.
            adapter.handleAdLoaded(rewardedAd);
            if (adError != null) {
                if (adapter.adTracker != null) {
                    adapter.adTracker.onVerificationResult(new AdVerificationResult(AdFormat.REWARDED, rewardedAd.getAdUnitId(), adapter.adRef != null ? adapter.adRef.get() : null, AdSdk.NONE, null, adapter.ahListener, adError));
                }
            }
        }
    }

    public final void createAdJob(RewardedAd rewardedAd) {
        // The hook reads the ad's current paid listener and installs replacements through
        // setPaidListener. Storing it on the adapter lets cancelLoadJob stop it later.
        PaidEventHook yyVar = new PaidEventHook(
                rewardedAd::getOnPaidEventListener,
                listener -> setPaidListener(rewardedAd, listener),
                adapter.coroutineScope,
                adapter.eventBus,
                null
        );
        adapter.loadJob = yyVar;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (adapter.loadListener != null) {
            adapter.loadListener.onAdFailedToLoad(loadAdError);
        }
    }

    private void postLoadTask(RewardedAd rewardedAd, Object b) {
        TaskRunner.runOnMainThread(() -> {
            onAdReady(rewardedAd);
            return Unit.INSTANCE;
        });
    }

    private void onAdReady(RewardedAd rewardedAd) {
        adapter.handleAdLoaded(rewardedAd);
        createAdJob(rewardedAd);
        // The publisher's callback is read before attachFullScreenCallback replaces it with the
        // proxy. In the reverse order fullScreenCallback would point at the proxy itself.
        adapter.fullScreenCallback = rewardedAd.getFullScreenContentCallback();
        adapter.attachFullScreenCallback();
    }

    public static Unit setPaidListener(RewardedAd ad, OnPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
        return Unit.INSTANCE;
    }
}
