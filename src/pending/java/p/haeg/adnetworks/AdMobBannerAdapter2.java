package p.haeg.adnetworks;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

/**
 * Adapter class for handling AdMob banner ads.
 */
public class AdMobBannerAdapter2 extends BaseAdNetworkAdapter {

    /**
     * Reference to the holder for the AdMob banner configuration.
     */
    public AdMobBannerHolder bannerHolder;


    /**
     * Constructs a new AdMobBannerAdapter2 with the specified parameters.
     *
     * @param adNetworkParams the parameters needed to initialize the AdMob banner adapter
     */
    public AdMobBannerAdapter2(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams,
                new AdNetworkConfigWrapper(new AdNetworkConfig(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getAhListener(),
                        AdSdk.ADMOB,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        adNetworkParams.getAdInfo().getAdUnitId(),
                        adNetworkParams.getAdInfo().getMediationSdk(),
                        new AdEmptyListener(),
                        null
                )),
                false);
        loadBannerHolder();
        // Unlike AdColony, a view matcher is passed to initialize.
        initialize(adNetworkParams.getAd(), adNetworkParams.getAdInfo(), null, new BannerViewMatcher());
    }

    /**
     * Loads the AdMob-specific banner holder from the configuration manager
     */
    public final void loadBannerHolder() {
        bannerHolder = (AdMobBannerHolder) ConfigManager.getInstance().getAdNetworkHolder(AdSdk.ADMOB, AdFormat.BANNER);
    }

    /**
     * Creates the internal banner adapter instance for handling AdMob-specific logic.
     *
     * @param adRef  the ad object
     * @param adInfo additional ad information
     */
    @Override
    public void createBannerAdapter(Object adRef, AdInfo adInfo) {
        // A creation failure is logged and leaves bannerAdapter unchanged, which may mean null.
        try {
            AdAdapter adAdapter = (AdAdapter) getAdConfig().getAdAdapter();
            bannerAdapter = new AdMobBannerHandler(adRef, adInfo, getAdConfig().getAdListener(), adAdapter);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reloads the banner holder.
     */
    @Override
    public void reinitialize() {
        // Only the holder is reloaded; the existing handler is not refreshed.
        loadBannerHolder();
    }

    /**
     * Extracts and stores the WebView reference when the AdMob ad is loaded.
     * This method first tries to find a WebView in the banner view.
     * If that fails, it falls back to reflection-based field access.
     *
     * @param adRef the AdMob ad object
     */
    @Override
    public void onAdLoaded(Object adRef) {
        super.onAdLoaded(adRef);
        // A view-tree search comes first, and the reflective search runs only when it finds
        // nothing.
        WebView webView = HtmlUrlExcluder.findWebView(bannerAdapter.getAdView());
        if (webView != null) {
            displayInfo.setWebView(webView);
        } else {
            // The result arrives asynchronously, so the WebView may be unset right after this
            // returns.
            ReflectionUtils.findObjectAsync(ReflectionTarget.ADMOB_BANNER_WEBVIEW, WebView.class, adRef, bannerHolder.getWebViewRef().getActualMd(bannerAdapter.getAdSdk(), AdFormat.BANNER), displayInfo::setWebView);
        }
    }

    @Override
    public void releaseAd(@Nullable Object adRef) {
        super.releaseAd(adRef);
    }
}
