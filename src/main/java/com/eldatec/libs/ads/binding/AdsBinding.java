/*
 * Wraps an ads SDK for one host activity. The constructor hands SDK construction to the UI thread,
 * which wires in the interstitial and rewarded listeners, a user-type provider backed by billing
 * state, and a consent flag taken from the GDPR helper. Every query method returns false until
 * that setup task has stored the controller. The show methods post their display call to the UI
 * thread. The controller field is volatile, so a value written on the UI thread is visible to
 * callers on other threads.
 */
package com.eldatec.libs.ads.binding;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brirarix.ads.InterstitialEventListener;
import com.brirarix.ads.RewardedEventListener;
import com.eldatec.libs.ads.core.domain.UserType;
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.gdpr.GDPRHelper;
import com.eldatec.libs.wildlifeads.WildlifeAdsBuilder;
import com.eldatec.libs.wildlifeads.WildlifeAdsSdk;

public class AdsBinding {

    public static String TAG = "AdsBinding";

    private final Activity activity;
    /**
     * Null until the setup task posted by the constructor has run, then assigned once on the UI
     * thread.
     */
    private volatile WildlifeAdsSdk adsController;

    private final AdsBindingRewardedListener videoListener;
    private final AdsBindingInterstitialListener interstitialListener;

    public AdsBinding(final Activity activity, final String userId) {
        this.activity = activity;
        videoListener = new AdsBindingRewardedListener();
        interstitialListener = new AdsBindingInterstitialListener();

        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        GDPRHelper gdprHelper = GDPRHelper.getInstance();

        // runOnUiThread runs the task at once on the UI thread but only queues it from any other
        // thread, so in that case adsController is still null when the constructor returns.
        this.activity.runOnUiThread(() -> {
            adsController = setupAds(analyticsManager, interstitialListener, videoListener, getUserTypeProvider(), gdprHelper);
        });

    }

    /**
     * Consent counts as granted only for NotApplicable or Granted; any other status gives false.
     * The flag is read only inside setupAds, so a later consent change is not passed on from here.
     */
    private boolean getGdprConsentGranted(GDPRHelper gdprHelper) {
        GDPRHelper.ConsentStatus consent = gdprHelper.getCurrentConsent();
        return (consent == GDPRHelper.ConsentStatus.NotApplicable || consent == GDPRHelper.ConsentStatus.Granted);
    }

    private UserTypeProvider getUserTypeProvider() {
        // Billing is queried each time the provider is invoked, so the user type follows the
        // paying status at that moment rather than at construction.
        return () -> {
            boolean isPayingUser = BillingManager.getInstance().isPayingUser();
            return (isPayingUser ? UserType.PAYING_USER_USER_TYPE : UserType.NON_PAYING_USER_USER_TYPE);
        };
    }

    private WildlifeAdsSdk setupAds(AnalyticsManager analyticsManager,
                                InterstitialEventListener interstitialListener,
                                RewardedEventListener rewardedListener,
                                UserTypeProvider userTypeProvider,
                                GDPRHelper gdprHelper) {
        // The builder receives both listeners and the consent flag before it initializes; the
        // completion callback only logs.
        return new WildlifeAdsBuilder(activity, analyticsManager, userTypeProvider).
        withInterstitialListener(interstitialListener).
        withRewardedListener(rewardedListener).
        withGdprConsentStatusGranted(getGdprConsentGranted(gdprHelper)).
        buildAndInitializeSDK(() -> Log.i(TAG, "Ads SDK Initialized"));
    }

    public boolean areInterstitialsEnabled() {
        // Returns false while setup has not yet stored the controller.
        if (getAdsController() == null) return false;
        boolean enabled = getAdsController().areInterstitialsEnabled();
        Log.d(TAG, "areInterstitialsEnabled: " + enabled);
        return enabled;
    }

    public boolean areVideosEnabled() {
        if (getAdsController() == null) return false;
        // Video availability maps to the SDK's rewarded ads.
        boolean enabled = getAdsController().areRewardedsEnabled();
        Log.d(TAG, "areVideosEnabled: " + enabled);
        return enabled;
    }

    public WildlifeAdsSdk getAdsController(){
        return this.adsController;
    }

    public boolean isInterstitialReadyToShow(String location) {
        if (getAdsController() == null) return false;
        Log.d(TAG, "Checking availability of interstitials at: " + location + ".");
        // The location string is passed to the SDK unchanged.
        return getAdsController().isInterstitialReadyToShow(location);
    }

    public boolean isRewardedVideoReadyToShow(String location) {
        if (getAdsController() == null) return false;
        Log.d(TAG, "Checking availability of rewardeds on: " + location + ".");
        return getAdsController().isRewardedReadyToShow(location);
    }

    public void showInterstitial(Context context, String location) {
        // The controller is read inside the posted task, so it is the value stored at the moment
        // the task runs.
        activity.runOnUiThread(() -> {
            WildlifeAdsSdk controller = adsController;
            controller.showInterstitial(context, location);
        });
    }

    public void showVideo(Context context, String location) {
        activity.runOnUiThread(() -> {
            // Posted to the UI thread like showInterstitial, with the controller read when the
            // task runs.
            getAdsController().showRewarded(context, location);
        });
    }

}
