package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.features.rbu.AdReportResultInfo;

/**
 * Callbacks for one ad's lifecycle. Only onReportResult and isSkippable have defaults.
 */
public interface AdListener2 {

    /**
     * The default ignores report results.
     */
    default void onReportResult(@NonNull AdReportResultInfo resultInfo, @Nullable AdReportResultInfo previousReportResult) {}

    void onAdClosed();

    void onAdLoaded(@Nullable Object adObject);

    /**
     * Ads count as not skippable unless an implementation overrides this.
     */
    default boolean isSkippable() {
        return false;
    }

    void onAdClicked();

    void onAdEvent(@Nullable Object adObject);

    @NonNull AdNetworkParams getAdContext();

    /**
     * The engine's session of the ad: the SDK's session id and what was read of the ad, as its context
     * holds them.
     */
    @NonNull
    default AdNetworkParams getSession() {
        return getAdContext();
    }

    VerificationStatus getVerificationStatus();

    void onAdRelease();

    void onAdEnd();

    void onStop();

    void onAdStart();

    AdResult getResult();

    AdSdk getAdSdk();

    boolean isActive();

    void onAdPause();

    long getDuration();

}
