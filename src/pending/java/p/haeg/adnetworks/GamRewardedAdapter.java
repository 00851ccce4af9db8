/*
 * Wraps a Google Mobile Ads rewarded ad so its load and full-screen events pass through analysis
 * before reaching the app. The app's load callback, taken from the mediation params, is replaced
 * by loadListener. On load, handleLoadedAd stores the ad and finds the serving adapter's class
 * name. It then runs notifyAdShown through the ad executor. Afterwards it posts
 * onAdLoadedInternal, which hands the ad to the app and installs RewardedFullScreenListener. That
 * listener reports show, click and close to getListener() and forwards events to the ad's earlier
 * callback in fullScreenCallback, which release puts back.
 */
package p.haeg.adnetworks;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class GamRewardedAdapter extends AdWrapper2<AHGamRewardedAd> {

	/**
	 * Lets close handling run once per loaded ad; handleLoadedAd and release set it back to false.
	 */
	public final AtomicBoolean dismissed = new AtomicBoolean(false);

	/**
	 * The app's own load callback, read from the mediation params in initialize; every load result
	 * ends up here.
	 */
	public RewardedAdLoadCallback loadCallback;
	/**
	 * The callback the ad carried before fullScreenListener was installed, captured after the
	 * app's onAdLoaded ran; events are forwarded to it and release restores it.
	 */
	public FullScreenContentCallback fullScreenCallback;
	public GamRewardedConfig mediator;
	/**
	 * Created per loaded ad by startLoadTask to manage the paid-event listener; releaseTask
	 * releases it and clears the field.
	 */
	public AdLifecycleHelper loadTask = null;
	public AdBlockListener listener;
	public RewardedAdLoadCallback loadListener = new RewardedAdLoadCallback() {
		@Override
		public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
			super.onAdLoaded(rewardedAd);
			AdBlockListener blockListener = listener;
			// resetState also nulls listener, so the block listener is saved before the reset and
			// put back after it.
			resetState();
			listener = blockListener;
			handleLoadedAd(rewardedAd);
		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			// Load failures skip all analysis and go straight to the app's callback.
			if (loadCallback != null) {
				loadCallback.onAdFailedToLoad(loadAdError);
			}
		}
	};
	public FullScreenContentCallback fullScreenListener = new RewardedFullScreenListener();

	@Override
	public void resetState() {
		// This also drops the AdBlockListener given to the constructor; the load handler keeps it
		// across its own reset.
		super.resetState();
		listener = null;
	}

	@Override
	public void attachCallbacks() {
		// Swaps the callback only when a wrapped ad and an ad listener both exist; otherwise the
		// ad keeps its own callback.
		if (adReference.get() != null && adReference.get().getGamRewardedAd() != null && getListener() != null) {
			adReference.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenListener);
		}
	}

	public final void releaseTask() {
		if (loadTask != null) {
			loadTask.release();
			loadTask = null;
		}
	}

	public final void initMediator() {
		this.mediator = (GamRewardedConfig) MediatorConfigRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.REWARDED);
	}

	public GamRewardedAdapter(@NonNull MediationParams params) {
		super(params);
		initialize(params);
	}

	public GamRewardedAdapter(@NonNull MediationParams params, AdBlockListener listener) {
		super(params);
		this.listener = listener;
		initialize(params);
	}

	public final void initialize(MediationParams params) {
		initMediator();
		// The cast throws if the original listener is some other type; a null listener passes and
		// load events are then not forwarded.
		this.loadCallback = (RewardedAdLoadCallback) params.getOriginalListener();
		setUpListeners();
	}

	public @NonNull MediatorExtraData createExtraData(AHGamRewardedAd ad, String s, Object o) {
		RewardedAd rewardedAd = ad.getGamRewardedAd();
		if (rewardedAd != null) {
			// With no ad inside the wrapper, adUnitId keeps whatever value it had before.
			adUnitId = rewardedAd.getAdUnitId();
		}
		return new MediatorExtraData(AdSdk.GAM, rewardedAd, AdFormat.REWARDED, adUnitId);
	}

	@Override
	public void extractPublisherListener() {

	}

	@Override
	public void refresh() {
		super.refresh();
		initMediator();
	}

	@Override
	public @Nullable Object getLoadListener() {
		return loadListener;
	}

	@Override
	public @Nullable Object getHookedListener() {
		return getLoadListener();
	}

	@Override
	public void registerEvents() {
		// On the display-blocking event, notifyLoaded pushes a dismiss through fullScreenListener,
		// closing out the shown ad.
		eventEntries.add(new EventEntry(AdEvent2.ON_AD_BLOCKING_ON_DISPLAY, this::notifyLoaded));
	}

	@Override
	public void handleLoadedAd(@Nullable Object _ad) {
		// Reset before the null check, so even a null ad re-arms close handling.
		dismissed.set(false);
		analysisHandler.onAdReceived();
		prepareForAd();
		if (_ad == null)
			return;

		RewardedAd ad = (RewardedAd) _ad;
		DirectMediationAdNotVerifyReason adVerifyReason = DirectMediationVerifier.INSTANCE.getNotVerifyReason();
		// With the wrapper gone or a not-verify reason present, the ad goes straight to the app's
		// callback and no full-screen hook is installed; only a present reason is recorded as
		// blocked.
		if (adReference == null || adReference.get() == null || adVerifyReason != null) {
			ClassAvailability.post(() -> notifyBlockReason(ad, adVerifyReason));
			return;
		}

		if (analysisHandler != null) {
			analysisHandler.setAdLoaded(true);
		}

		adReference.get().setRewardedAd(ad);

		// Class name of the first adapter that served the ad without an error
		String mediationInfo = null;

		try {
			// The first adapter without an error and with a non-empty class name wins, e.g. [A
			// failed, B ok, C ok] gives B. Any exception, such as from missing response info, is
			// logged and the GAM name is used.
			for (AdapterResponseInfo adapterResponseInfo : ad.getResponseInfo().getAdapterResponses()) {
				if (adapterResponseInfo.getAdError() == null && !TextUtils.isEmpty(adapterResponseInfo.getAdapterClassName())) {
					mediationInfo = adapterResponseInfo.getAdapterClassName();
					break;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		String mediatorName = mediationInfo == null ? AdSdk.GAM.getName() : mediationInfo;

		// The app hears onAdLoaded only after notifyAdShown has finished and its result has come
		// back through notifyAdBlocked.
		AdExecutorProvider.getInstance().execute(new AdAsyncTask(() -> notifyAdShown(ad, mediatorName)),
				result -> notifyAdBlocked(ad, result));
	}

	public final void startLoadTask(RewardedAd ad) {
		loadTask = new AdLifecycleHelper(ad::getOnPaidEventListener, paidListener -> setPaidListener(ad, paidListener), scope, eventBus, null);
	}

	private void onAdLoadedInternal(RewardedAd ad) {
		// finally runs onLoadFlowFinished even if the app's callback throws; in that case the
		// steps after the try block are skipped.
		try {
			if (loadCallback != null) {
				loadCallback.onAdLoaded(ad);
				onAdLoadDelivered();
			}
		} finally {
			if (analysisHandler != null) {
				analysisHandler.onLoadFlowFinished();
			}
		}
		startLoadTask(ad);
		// Read after the app's onAdLoaded, so a callback the app set inside it is the one kept and
		// forwarded to.
		fullScreenCallback = ad.getFullScreenContentCallback();
		attachCallbacks();
	}

	public final Unit notifyLoaded(boolean integration) {
		try {
			// Scheduling errors are logged rather than thrown; the Unit return fits the event
			// entry's function type.
			ClassAvailability.execute(() -> forwardDismiss());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return Unit.INSTANCE;
	}

	private void forwardDismiss() {
		fullScreenListener.onAdDismissedFullScreenContent();
	}

	private void notifyAdBlocked(RewardedAd ad, Object param) {
		ClassAvailability.post(() -> onAdLoadedInternal(ad));
	}

	@Override
	public Unit onBlockReasons(AdBlockReason[] reasons) {
		super.onBlockReasons(reasons);
		if (listener != null) {
			listener.onAdBlocked(reasons);
		}
		return Unit.INSTANCE;
	}

	private void notifyBlockReason(RewardedAd ad, DirectMediationAdNotVerifyReason adVerifyReason) {
		if (loadCallback != null) {
			loadCallback.onAdLoaded(ad);
		}

		if (adVerifyReason != null) {
			if (analysisHandler != null) {
				AdBlockEvent event = new AdBlockEvent(AdFormat.REWARDED, ad.getAdUnitId(), adReference != null ? adReference.get() : null, AdSdk.NONE, null, adNetworkParams, adVerifyReason);
				analysisHandler.onAdBlocked(event);
			}
		}
	}

	private void notifyAdShown(RewardedAd ad, String mediatorNameWithVersion) {
		if (adReference != null && adReference.get() != null) {
			MediatorExtraData adNetworkParams = createExtraData(adReference.get(), null, null);

			AdAnalytics.collectResponseInfo(ad.getResponseInfo(), adNetworkParams);
			AdAnalytics.collectAdInfo(ad, adNetworkParams, mediatorNameWithVersion);
			collectAdData(adReference.get().getGamRewardedAd(), adNetworkParams, mediatorNameWithVersion);

			// A blocked payload stops here: no onAdLoaded reaches the ad listener and responseId
			// keeps its old value.
			if (isAdBlocked(adPayload, AdFormat.REWARDED)) return;
			applyLoadResult(adPayload.getLoadResult());
			responseId = (ad.getResponseInfo() != null) ? ad.getResponseInfo().getResponseId() : null;
			if (getListener() != null) {
				getListener().onAdLoaded(adPayload.getAdInfo());
			}
		}
	}

	public static Unit setPaidListener(RewardedAd ad, OnPaidEventListener listener) {
		ad.setOnPaidEventListener(listener);
		return Unit.INSTANCE;
	}

	@Override
	public void release() {
		// Puts the app's callback back before fullScreenCallback is cleared below.
		if (adReference.get() != null && adReference.get().getGamRewardedAd() != null && getListener() != null) {
			adReference.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenCallback);
		}
		fullScreenCallback = null;
		loadListener = null;
		fullScreenListener = null;
		dismissed.set(false);
		super.release();
		loadCallback = null;
		listener = null;

		releaseTask();
	}

	public class RewardedFullScreenListener extends FullScreenContentCallback {

		@Override
		public void onAdClicked() {
			super.onAdClicked();
			if (getListener() != null) {
				getListener().onAdClicked();
			}
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdClicked();
			}
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			// With a not-verify reason only the app's callback is told, and cleanup runs; the
			// dismissed flag and ad listener are left alone.
			if (DirectMediationVerifier.INSTANCE.getNotVerifyReason() != null) {
				if (fullScreenCallback != null) {
					fullScreenCallback.onAdDismissedFullScreenContent();
					cleanupAfterDismiss();
				}
				return;
			}

			// A repeat dismiss for the same ad, e.g. one raised by notifyLoaded after the real
			// close, returns here.
			if (dismissed.get()) return;
			dismissed.set(true);
			super.onAdDismissedFullScreenContent();
			if (getListener() != null) {
				getListener().onAdClosed();
			}

			EventBus args = eventBus;
			// The app's callback hears of the close only later, when one of these four events
			// arrives; with no event bus it is not told at all.
			if (args != null) {
				args.subscribe(new AdEvent2[]{AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
						AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent2.ON_AD_BLOCKED, AdEvent2.ON_AD_CLOSED},
						this::clearAfterDismiss);
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
			}
			// After a failed show the ad is detached from the wrapper so it cannot be shown
			// through it again.
			if (adReference.get() != null) {
				if (adReference.get().getGamRewardedAd() != null) {
					adReference.get().getGamRewardedAd().setFullScreenContentCallback(null);
				}
				adReference.get().setRewardedAd(null);
			}
			finishShow();
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdImpression();
			}
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
			analysisHandler.onAdShown();
			if (getListener() != null && adReference.get() != null) {
				// The tracker needs both the ad listener's settings and the wrapped ad, so it is
				// built only inside this check.
				createTracker();
				getListener().onAdDisplayed(adReference.get().getGamRewardedAd());
			}
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdShowedFullScreenContent();
				onShownCleanup();
			}
		}

		public final void createTracker() {
			// The ad is held through a weak reference, so the tracker alone does not keep it
			// reachable.
			fullScreenTracker = FullScreenTrackerFactory.instance.create(
					new TrackerParams<>(
							new WeakReference<>(adReference.get().getGamRewardedAd()),
							getListener().getAdSettings().getDurationLimit(),
							getListener().getAdSettings().getClickThreshold(),
							mediator,
							null
					));
		}

		private void notifyOriginalDismissed() {
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdDismissedFullScreenContent();
				cleanupAfterDismiss();
			}
		}

		private Unit clearAfterDismiss() {
			ClassAvailability.post(() -> notifyOriginalDismissed());
			// The ad is detached here first; the app's callback is told on the later post.
			if (adReference.get() != null && adReference.get().getGamRewardedAd() != null) {
				adReference.get().getGamRewardedAd().setFullScreenContentCallback(null);
			}
			if (adReference.get() != null) {
				adReference.get().setRewardedAd(null);
			}
			return Unit.INSTANCE;
		}
	}
}
