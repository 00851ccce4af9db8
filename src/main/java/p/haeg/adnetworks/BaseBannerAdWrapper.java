package p.haeg.adnetworks;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

/**
 * The base of a mediator's banner inspector: it holds the banner's view and what its mediator told
 * of the ad (its unit, placement and creative), follows the ad's load, display and click with a
 * display tracker, and lets go of the view when the banner goes. The full-screen inspectors stand on
 * BaseAdWrapper instead. Written from its callers (BannerAdWrapper, the facade).
 */
public abstract class BaseBannerAdWrapper {

    public abstract void onClick();

    /** The ad's creative id, as the mediator or the network's ad tells it. */
    @Nullable
    public abstract String getCreativeId(@Nullable Object sdk);

    public abstract void onActivityAttached(Activity activity);

    /** The network whose inspector this is. */
    @NonNull
    public abstract AdSdk getSdk();

    /** The banner is shown: its display is tracked. */
    public abstract void onShow();

    @NonNull
    public abstract String getAdUnitId();

    @Nullable
    public abstract ViewGroup getAdView();

    @Nullable
    public abstract DisplayTracker getTracker();

    @Nullable
    public abstract String getPlacementId();

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract String getVideoUrl();

    @Nullable
    public abstract String getClickUrl();

    @NonNull
    public abstract FormatDetails getFormatDetails();

    /** The mediator the banner was handed with. */
    @NonNull
    public abstract AdSdk getMediationSdk();

    /** The mediator loaded an ad into the banner. */
    public abstract void onAdLoaded(@Nullable Object ad);

    /** The banner goes: its view, tracker and info are let go of. */
    public abstract void dispose();
}
