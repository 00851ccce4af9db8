/*
 * Sits between an InMobiBanner and the app's own BannerAdEventListener. extractPublisherListener
 * reads the app's listener out of the banner, attachCallbacks installs bannerListener in its
 * place, and release puts the app's listener back. bannerListener passes each callback on to the
 * app's listener. A successful fetch is first built into an ad holder, checked and reported to
 * getListener(), and a dismissal is also reported as onStop.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBannerAdapter extends AdWrapper2<InMobiBanner> {

	/**
	 * The app's listener found by extractPublisherListener; while it is null, events stop at this
	 * wrapper.
	 */
	public BannerAdEventListener listener = null;

	public InMobiBannerAdapter(@NonNull MediationParams tag) {
		super(tag);
		setUpListeners();
	}

	public final BannerAdEventListener bannerListener = new BannerAdEventListener() {
		@Override
		public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
			super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
			resetState();
			// Uses the bid's buyer name when bid info exists, else the INMOBI name; bid info
			// without "buyerName" also gives the INMOBI name.
			String networkName = adMetaInfo.getBidInfo() != null ? adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName()) : AdSdk.INMOBI.getName();
			CachedAdHolder adHolder = AdNetworkFactory.INSTANCE.create(buildRequest(adReference.get(), createExtraData(adReference.get(), adMetaInfo.getCreativeID(), adMetaInfo), networkName));
			// When the holder is blocked, neither getListener() nor the app's listener hears of
			// this fetch.
			if (isAdBlocked(adHolder, AdFormat.BANNER)) return;
			applyLoadResult(adHolder.getLoadResult());
			if (getListener() != null) {
				getListener().onAdLoaded(adHolder.getAdInfo());
			}

			if (listener != null) {
				listener.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
			}
		}

		@Override
		public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
			super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
			if (listener != null) {
				listener.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
			}
		}

		@Override
		public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
			super.onAdDismissed(inMobiBanner);
			if (getListener() != null) {
				// A banner dismissal counts as a stop for the ad listener.
				getListener().onStop();
			}
			if (listener != null) {
				listener.onAdDismissed(inMobiBanner);
			}
		}

		@Override
		public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
			super.onAdDisplayed(inMobiBanner);
			if (listener != null) {
				listener.onAdDisplayed(inMobiBanner);
			}
		}

		@Override
		public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
			if (listener != null) {
				listener.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
			}
		}

		@Override
		public void onRequestPayloadCreated(byte[] bytes) {
			super.onRequestPayloadCreated(bytes);
			if (listener != null) {
				listener.onRequestPayloadCreated(bytes);
			}
		}

		@Override
		public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
			if (listener != null) {
				listener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
			}
		}

		@Override
		public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
			super.onRewardsUnlocked(inMobiBanner, map);
			if (listener != null) {
				listener.onRewardsUnlocked(inMobiBanner, map);
			}
		}

		@Override
		public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {
			super.onUserLeftApplication(inMobiBanner);
			if (listener != null) {
				listener.onUserLeftApplication(inMobiBanner);
			}
		}

		@Override
		public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
			super.onAdImpression(inMobiBanner);
			if (listener != null) {
				listener.onAdImpression(inMobiBanner);
			}
		}

		@Override
		public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
			if (listener != null) {
				listener.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
			}
		}

		@Override
		public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
			super.onAdClicked(inMobiBanner, map);
			if (listener != null) {
				listener.onAdClicked(inMobiBanner, map);
			}
		}
	};

	@Override
	public void extractPublisherListener() {
		// The publisher's own listener is read from the banner by reflection
		this.listener = ReflectionUtils.getFieldValue(ReflectionKey.INMOBI_BANNER_LISTENER, BannerAdEventListener.class, adReference.get(), 3);
	}

	@Override
	public void attachCallbacks() {
		if (adReference != null && adReference.get() != null) {
			// Replaces the banner's listener, so the app's listener must already have been read by
			// extractPublisherListener or it is no longer reachable through this wrapper.
			adReference.get().setListener(bannerListener);
		}
	}

	@Override
	public void release() {
		if (adReference != null && adReference.get() != null) {
			// The app's listener goes back on the banner before super.release; the field is
			// cleared only afterwards.
			adReference.get().setListener(listener);
		}
		super.release();
		listener = null;
	}

	@Override
	public void registerEvents() {

	}

	@Override
	public @Nullable Object getHookedListener() {
		// Banners expose no hooked listener; their events come only through bannerListener.
		return null;
	}

	public @NonNull MediatorExtraData createExtraData(InMobiBanner ad, String s, Object o) {
		// The string argument becomes the creative id; the third argument is not used.
		MediatorExtraData adNetworkParams = new MediatorExtraData(AdSdk.INMOBI, ad, AdFormat.BANNER);
		adNetworkParams.setCreativeId(s);
		return adNetworkParams;
	}
}
