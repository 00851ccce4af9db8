/*
 * Adapts a rewarded ad to AdAdapter2, answering most queries from the MediatorExtraData unit or
 * from an AdFactory built for that unit's network. Format name, subtype and placement always
 * return null. getAdSdk reports FACEBOOK while getNetwork reports the unit's own network.
 * Destroying the wrapper also destroys the factory and the unit.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardedAdWrapper extends AdBaseObject implements AdAdapter2 {

	public final AdFactory adFactory;
	public final MediatorExtraData adUnit;

	public RewardedAdWrapper(Object adObject, @Nullable List<String> adUnitIds, MediatorExtraData adUnit, @Nullable EventBus eventBus) {
		super(adUnitIds, eventBus);
		// The ad object is held weakly, so the wrapper does not keep it alive.
		setAdObject(new WeakReference<>(adObject));
		this.adUnit = adUnit;
		adFactory = new AdFactory(adUnit.getNetwork());
	}

	@Override
	public @NonNull String getCreativeId(@Nullable Object adObject) {
		return adFactory.getCreativeId();
	}

	@Override
	public @Nullable String getAdFormatName() {
		return null;
	}

	@Override
	public @Nullable String getAdSubtype() {
		return null;
	}

	@Override
	public @Nullable String getAdPlacement() {
		return null;
	}

	@Override
	public @Nullable AdDataHolder getAdObject() {
		return adFactory;
	}

	@Override
	public @Nullable String getAdUnitName() {
		return adUnit.getAdUnitName();
	}

	@Override
	public @NonNull String getAdUnitId() {
		return adUnit.getAdUnitId();
	}

	@Override
	public @NonNull AdSdk getNetwork() {
		return adUnit.getNetwork();
	}

	@Override
	public @NonNull AdSdk getAdSdk() {
		return AdSdk.FACEBOOK;
	}

	@Override
	public @NonNull AdConfig getAdConfig() {
		return adUnit.getAdConfig(AdFormat.REWARDED);
	}

	@Override
	public @Nullable NativeAdType getAdType() {
		return NativeAdType.REWARDED_AD_JSON;
	}

	@Override
	public @Nullable String getPlacementId() {
		return adFactory.getPlacementId();
	}

	@Override
	public CreativeType getAdInfo() {
		return adFactory.getCreativeType();
	}

	@Override
	public void onAdLoaded(@Nullable Object ad) {
		adFactory.onAdLoaded(new WeakReference<>(ad));
	}

	@Override
	public void destroyAd() {
		adFactory.destroy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adFactory.onDestroy();
		adUnit.destroy();
	}
}
