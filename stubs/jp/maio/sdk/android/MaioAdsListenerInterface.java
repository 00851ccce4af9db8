/* Stand-in for the maio SDK (an outside ad SDK, not rebuilt): only the members the brirarix maio adapter calls. */
package jp.maio.sdk.android;

/** Hears the SDK's initialization and each zone's ads. */
public interface MaioAdsListenerInterface {
    void onInitialized();

    void onChangedCanShow(String zoneId, boolean newValue);

    void onOpenAd(String zoneId);

    void onStartedAd(String zoneId);

    void onFinishedAd(int playTime, boolean skipped, int duration, String zoneId);

    void onClosedAd(String zoneId);

    void onClickedAd(String zoneId);

    void onFailed(FailNotificationReason reason, String zoneId);
}
