/* Stand-in for the maio SDK (an outside ad SDK, not rebuilt): only the members the brirarix maio adapter calls. */
package jp.maio.sdk.android;

/** A listener that hears nothing unless a method is overridden. */
public abstract class MaioAdsListener implements MaioAdsListenerInterface {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onChangedCanShow(String zoneId, boolean newValue) {
    }

    @Override
    public void onOpenAd(String zoneId) {
    }

    @Override
    public void onStartedAd(String zoneId) {
    }

    @Override
    public void onFinishedAd(int playTime, boolean skipped, int duration, String zoneId) {
    }

    @Override
    public void onClosedAd(String zoneId) {
    }

    @Override
    public void onClickedAd(String zoneId) {
    }

    @Override
    public void onFailed(FailNotificationReason reason, String zoneId) {
    }
}
