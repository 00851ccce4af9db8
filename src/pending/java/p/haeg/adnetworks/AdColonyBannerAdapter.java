package p.haeg.adnetworks;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * Adapter class for handling AdColony banner ads.
 */
public class AdColonyBannerAdapter extends BaseAdNetworkAdapter {

    /**
     * Container view that holds the banner ad.
     */
    public final ViewGroup container;

    /**
     * Reference to the holder for the AdColony banner configuration.
     */
    public AdColonyBannerHolder bannerHolder;

    /**
     * Constructs a new AdColonyBannerAdapter with the specified parameters.
     *
     * @param adNetworkParams the parameters needed to initialize the AdColony banner adapter
     */
    public AdColonyBannerAdapter(@NonNull AdNetworkParams adNetworkParams) {
        super(
                adNetworkParams,
                new AdNetworkConfigWrapper(new AdNetworkConfig(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getAhListener(),
                        AdSdk.ADCOLONY,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        adNetworkParams.getAdInfo().getAdUnitId(),
                        adNetworkParams.getAdInfo().getMediationSdk(),
                        new AdEmptyListener(),
                        null
                )),
                false
        );
        // Container and holder are set before initialize so they are in place for anything it
        // calls. createBannerAdapter reads container, and onAdLoaded reads bannerHolder.
        container = adNetworkParams.getContainer();
        loadBannerHolder();
        initialize(adNetworkParams.getAd(), adNetworkParams.getAdInfo(), null, null);
    }

    /**
     * Loads the AdColony-specific banner holder from the configuration manager.
     */
    public final void loadBannerHolder() {
        // Fetched again in reinitialize so the current configuration is used. The cast requires an
        // AdColony holder.
        bannerHolder = (AdColonyBannerHolder) ConfigManager.getInstance().getAdNetworkHolder(AdSdk.ADCOLONY, AdFormat.BANNER);
    }

    /**
     * Creates the internal banner adapter instance for handling AdColony-specific logic.
     *
     * @param adRef    the ad object
     * @param adInfo   additional ad information
     */
    @Override
    public void createBannerAdapter(Object adRef, AdInfo adInfo) {
        bannerAdapter = new AdColonyBannerHandler(adRef, container, adInfo);
    }

    /**
     * Reloads the banner holder and refreshes the banner adapter.
     */
    @Override
    public void reinitialize() {
        loadBannerHolder();
        // Refreshes the existing handler instead of building a new one, so bannerAdapter must
        // already be set.
        bannerAdapter.refreshReferences();
    }

    /**
     * Extracts and stores the WebView reference when the AdColony ad is loaded.
     *
     * @param adRef the AdColony ad object
     */
    @Override
    public void onAdLoaded(Object adRef) {
        super.onAdLoaded(adRef);
        // The WebView search runs asynchronously with depth taken from the holder's config for
        // this SDK and banner format. It is stored only through the setWebView callback.
        ReflectionUtils.findObjectAsync(ReflectionTarget.ADCOLONY_BANNER_WEBVIEW, WebView.class, adRef, bannerHolder.getWebViewRef().getActualMd(bannerAdapter.getAdSdk(), AdFormat.BANNER), displayInfo::setWebView);
    }

    @Override
    public void releaseAd(Object adRef) {
        super.releaseAd(adRef);
    }

}
