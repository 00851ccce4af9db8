/*
 * Tracks an AppLovin interstitial that plays VAST video. The constructor gives the base class a
 * fixed AppLovin/interstitial config with a VAST player config, then loads the interstitial config
 * from ConfigManager and initialises the ad. When an activity attaches, showPlayer finds the
 * player view by configured keys, publishes it on the event bus and starts WebView extraction.
 * onAdLoadedListener wraps the loaded ad in an AdViewTracker, onAdShown records VAST data, and
 * onDestroy releases the tracker. showPlayer and onAdShown both dereference vastConfig, so
 * loadConfig must have run first.
 */
package p.haeg.adnetworks;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlinx.coroutines.Dispatchers;

public class InterstitialVastAdController extends AdBaseController {
	public AdViewTracker interstitialObject;
	public VastAdConfig vastConfig;
	public final DataTracker dataTracker;


	/**
	 * dataTracker and vastConfig are assigned before initAd runs, but after the super constructor,
	 * so code reached from super sees them as null.
	 */
	public InterstitialVastAdController(@NonNull AdNetworkParams adNetworkParams) {
		super(adNetworkParams, buildAdConfig(adNetworkParams), false);

		dataTracker = new DataTracker(adNetworkParams.getAdInfo().getNetwork());

		loadConfig();
		initAd(adNetworkParams.getAdObject(), adNetworkParams.getAdInfo(), null);

	}

	public static AdNetworkConfig buildAdConfig(AdNetworkParams adNetworkParams) {

		return new AdNetworkConfig(new AdNetworkDetails(
				adNetworkParams.getPlacementId(),
				adNetworkParams.getAdUnitId(),
				AdSdk.APPLOVIN,
				AdDataEncoder.INSTANCE.create(),
				AdFormat.INTERSTITIAL,
				adNetworkParams.getAdInfo().getNetwork(),
				adNetworkParams.getAdInfo().getAdUnitId(),
				buildPlayerConfig(adNetworkParams),
				null));
	}

	/**
	 * The same reflection target is passed twice, once as the enum constant and once as its string
	 * form.
	 */
	public static PlayerMuter buildPlayerConfig(AdNetworkParams adNetworkParams) {
		return new PlayerConfigImpl(new PlayerParams(
				AdSdk.APPLOVIN,
				AdFormat.INTERSTITIAL,
				AdDataType.VAST,
				adNetworkParams.getAdUnitId(),
				ReflectionTarget.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK,
				Dispatchers.getDefault(),
				Dispatchers.getMain(),
				ReflectionTarget.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK.toString(),
				PlayerConfigOwner.AD,
				null
		));
	}

	/**
	 * Clearing the field after release makes a second call do nothing.
	 */
	public final void releaseObject() {
		if (interstitialObject != null) {
			interstitialObject.release();
			interstitialObject = null;
		}
	}

	/**
	 * The cast needs the stored AppLovin interstitial config to be a VastAdConfig, or it throws
	 * ClassCastException.
	 */
	public final void loadConfig() {
		vastConfig = (VastAdConfig) ConfigManager.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
	}

	@Override
	public void onActivityAttached(@Nullable Activity activity) {
		super.onActivityAttached(activity);
		showPlayer(activity);
	}

	/**
	 * A null activity returns before anything is published or extracted. Extraction starts whether
	 * or not a player view was found; only the event publish depends on it.
	 */
	public final void showPlayer(Activity activity) {
		if (activity == null) {
			return;
		}
		View playerView = ViewFinder.findView(activity, vastConfig.forDataType(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
		if (playerView != null) {
			getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, playerView);
		}

		getWebViewExtractor().start(new AdDisplayEvent(
				getBaseObject().getScope(),
				ReflectionTarget.APPLOVIN_INTERSTITIAL_VAST_WEBVIEW,
				activity,
				vastConfig.getAdConfig().getVastMD(),
				adListener,
				InterstitialVastAdController.class,
				"onAdDisplayed",
				adParamsProvider != null ? adParamsProvider.getAdParams() : null,
				null
		));

	}

	@Override
	public void onAdShown() {
		dataTracker.track(vastConfig.getVastData(), getBaseObject().getDisplayInfo());
	}


	@Override
	public void setupAd(Object vastXmlString, MediatorExtraData mediatorExtraData) {
		// requireNonNull throws if the base object has no data holder yet, so the holder must be
		// set before setupAd.
		this.adLoader = new AdLoaderImpl(vastXmlString, getAdUnitIds(), mediatorExtraData, NativeAdType.INTERSTITIAL_VAST, (AdVastDataHolder) Objects.requireNonNull(getBaseObject().getDataHolder()), getEventBus());
	}

	@Override
	public void onAdLoadedListener(@Nullable Object adObject) {
		// A weak reference lets the tracker follow the ad without keeping it from being collected.
		createPlayerObject(new WeakReference<>(adObject));
		setAdObject(adObject);
	}

	/**
	 * Any exception, including a null adLoader, is logged and the field keeps its previous value.
	 */
	public final void createPlayerObject(WeakReference<Object> interstitialObject) {
		try {
			this.interstitialObject = new AdViewTracker(getEventBus(), interstitialObject, AdFormat.INTERSTITIAL, ReflectionTarget.APPLOVIN_INTERSTITIAL_OBJECT, (AdAdapter) adLoader.getAdapter());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseObject();
	}

}
