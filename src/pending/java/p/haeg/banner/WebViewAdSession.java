/*
 * Tracks one ad shown in a WebView and sends its reports. The constructor marks the session
 * initialized at once. startSession binds the event handler, stamps the format and session id, and
 * registers a listener that releases the session when the user consumes the ad. When a web view
 * attaches, a page-finished hook is installed on the UI thread on API 26 and later, and a load of
 * about:blank ends the session. processAdData fills the tracking info from the data handler and
 * sends a sample-ad request. For sample formats it also sends a report with the JSON data, either
 * at once or through the delayed dispatcher.
 */
package p.haeg.banner;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAdSession<T> extends AdNetworkState {

    /**
     * Set by the constructor and cleared by destroy. fillParams and dispatchReport check it for
     * null.
     */
    public AdDataHandler adDataHandler;

    public WebViewAdSession(
            AdTrackingInfo trackingInfo,
            AdDataHandler adEvent,
            @Nullable SampleHandler sampleHandler,
            AdFormat format,
            @Nullable Object adWrapper,
            AdNetworkLogger eventLogger,
            boolean isBlockingFormat,
            boolean isAdHtml,
            @Nullable JSONObject jsonData)
    {
        super(format, adWrapper, eventLogger, isBlockingFormat, isAdHtml, true, jsonData);
        this.trackingInfo = trackingInfo;
        this.adDataHandler = adEvent;
        this.sampleHandler = sampleHandler;
        // No asynchronous setup is needed, so the session counts as initialized as soon as it is
        // built.
        this.initialized = new AtomicBoolean(true);
    }

    @Override
    public void onCleanup() {
    }

    @Override
    public void onPageFinishedHook(@Nullable WeakReference<WebView> webViewRef, @Nullable String url, boolean isSuccess) {

    }

    public static void onSampleResult(ReportStatus status, String sdk, ReportResponse response) {
    }

    private void finishPageLoad(WeakReference<WebView> webViewRef) {
        installWebViewClient(webViewRef);
    }

    private void postInjection(WeakReference<WebView> webViewRef) {
        // Posting to the view's own queue runs the client installation after the current UI work.
        webViewRef.get().post(() -> finishPageLoad(webViewRef));
    }

    public final void installWebViewClient(@NonNull WeakReference<WebView> c) {
        WebView webView = c.get();

        // WebView.getWebViewClient needs API 26, so older devices get no page-finished hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                c.get() != null) {

            prepareWebView();
            // The wrapper keeps the existing client as its delegate, so the app's own callbacks
            // still run.
            webView.setWebViewClient(new WebViewClientWrapper(webView.getWebViewClient()) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);


                    // about:blank marks the page being cleared, which ends the session instead of
                    // counting as a load.
                    if (!"about:blank".equals(url)) {
                        if (delegate != null) {
                            delegate.onPageFinished(view, url);
                        }
                        onPageLoaded(c, null);
                    } else {
                        releaseSession();
                    }
                }
            });

            // Also reports a load right away, since the page may have finished before the hook was
            // installed.
            onPageLoaded(c, null);
        }
    }

    @Override
    public void startSession(@NonNull String sdkUniqueId, @NonNull AdEventHandler adEvent, @Nullable SessionCallback sessionTracker, SampleHandler sampleHandler) {
        bindAdData(adEvent);
        trackingInfo.setAdFormat(adEvent.getAdFormat());
        trackingInfo.setSessionId(sessionId);
        this.sessionCallback = sessionTracker;
        this.sampleHandler = sampleHandler;

        // Consuming the ad releases this session through resetSession.
        consumeListener = new AdEventTrigger<>(AdEvent.APP_ON_USER_CONSUMED, value -> {
            resetSession();
            return Unit.INSTANCE;
        });
        AdVerifierState.INSTANCE
                .getRegistry()
                .register(consumeListener);
    }

    @Override
    public void stopSample() {
        trackingInfo.stopTracking();
    }

    public final void applyNativeAdMeta(AdTrackingInfo adTrackingInfo) {
        String nativeAdMeta = adDataHandler.getNativeMeta();
        // Merges only for native ads with non-empty meta. The callback and ad data are cleared so
        // the report carries the meta instead.
        boolean canMergeWithNativeData = adTrackingInfo.getAdFormat() == AdFormat.NATIVE && !TextUtils.isEmpty(nativeAdMeta);

        if (canMergeWithNativeData) {
            adTrackingInfo.setNativeMeta(nativeAdMeta);
            adTrackingInfo.setSessionCallback(null);
            adTrackingInfo.setAdData(null);
        }
    }

    public final void fillParams(@NonNull T adView) {
        AdEventHandler adEventHandler = this.adDataHandler;
        if (adEventHandler == null) {
            return;
        }
        // getAdId goes through the local copy, which was checked for null above.
        trackingInfo.setAdId(adEventHandler.getAdId(adView));
        trackingInfo.setPuuid(adDataHandler.getPuuid());
        trackingInfo.setNetworkId(adDataHandler.getNetworkId());
        trackingInfo.setAdType(adDataHandler.getAdType());
        trackingInfo.setSdk(adDataHandler.getSdk());
        trackingInfo.setPlacementId(adDataHandler.getPlacementId());
        trackingInfo.setSessionTag(sessionTag);
        trackingInfo.setAdFormat(adDataHandler.getAdFormat());
        // Native meta is cleared first, then restored by applyNativeAdMeta only when the merge
        // conditions hold.
        trackingInfo.setNativeMeta(null);
        trackingInfo.setAdFormatClass(adDataHandler.getAdFormatClass());
        applyNativeAdMeta(trackingInfo);
    }

    @Override
    public boolean isGamSampleSkip() {
        // Skips when the ad is from GAM and the active verifier session lists this impression id
        // among its skip ids.
        if (adDataHandler != null &&
                adDataHandler.getSdk() == AdSdk.GAM &&
                AdVerifierState.INSTANCE.getActiveSession() != null &&
                trackingInfo != null &&
                AdVerifierState.INSTANCE
                        .getActiveSession()
                        .getSkipIds().contains(trackingInfo.getImpId())) {

            return true;
        }

        return false;
    }

    public final void sendReport(@NonNull T adView) throws JSONException {
        if (eventLogger != null) {
            eventLogger.log(AdEvent.ON_PARAMS_READY, trackingInfo);
        }
        if (adDataHandler != null) {
            trackingInfo.setAdFormatClass(adDataHandler.getAdFormatClass());
        }

        ReportListener<ReportResponse> reportEventListener = (reportStatus, url, response) -> {
        };

        SampleAdRequest sampleAdRequest =
                new SampleAdRequest(trackingInfo, ReportResponse.class, reportEventListener);

        // When delayed, the request is scheduled, and prepareTracking and reportSent are left for
        // the dispatcher path.
        if (isDelayed()) {
            delayedDispatcher.schedule(sampleAdRequest);
        } else {
            prepareTracking(trackingInfo);
            reportSent.set(true);
            RequestDispatcher.getInstance().enqueue(sampleAdRequest);
        }
    }

    @Override
    public void onWebViewAttached(@Nullable WeakReference<WebView> webViewRef) {
        clearPending();
        if (webViewRef == null || webViewRef.get() == null) {
            return;
        }
        AdThreadHelper.runOnUiThread(() -> postInjection(webViewRef));
    }


    @Override
    public void destroy() {
        super.destroy();
        adDataHandler = null;
    }

    public void processAdData(@NonNull T myAdView, @Nullable JSONObject jsonData) {
        if (trackingInfo == null) {
            return;
        }

        try {
            // Marked ready before any report, even if both skip checks later suppress sending.
            dataReady.set(true);
            fillParams(myAdView);
            if (!isGamSampleSkip() && !isSkipped()) {
                sendReport(myAdView);
                maybeSendSample(myAdView, jsonData);
            }
            // When sampling is on, the JSON stays on the tracking info even if reports were
            // skipped.
            if (sampleEnabled.get()) {
                trackingInfo.setAdData(jsonData);
            }
        } catch (JSONException e) {
        }
    }

    public final void maybeSendSample(@NonNull T adView, @Nullable JSONObject jsonData) throws JSONException {
        if (jsonData == null) {
            return;
        }
        if (trackingInfo == null) {
            return;
        }
        // A sample is sent only for formats accepted by isSampleFormat, and only if the handler
        // decides this ad needs one.
        if (AdThreadHelper.isSampleFormat(trackingInfo.getAdFormat())) {
            if (SampleAdDataHandler.getInstance().shouldSendSample(trackingInfo)) {
                // Sent as a sample with no block flag and no callback.
                reportAdEvent(adView, jsonData, null, false, true);
            }
        }
    }

    public final void sendSampleWithCallback(boolean isBlock, boolean isSample, AdTrackingInfo adTrackingInfo) {
        // The sample handler supplies the sample whose ad data replaces the current data before
        // dispatch. Errors are logged, not thrown.
        sampleHandler.sample(adTrackingInfo, sample -> {
            try {
                adTrackingInfo.setAdData(sample.getAdData());
                dispatchReport(isBlock, isSample, adTrackingInfo);
            } catch (Exception exception) {
                DebugLogger.logException(exception);
            }
        });
    }

    public static void savePendingSample(boolean isSample, AdTrackingInfo adTrackingInfo, ReportStatus status, String body, ReportResponse reportResponse) {
        // On any status, a sample report is saved or updated through the sample handler.
        if (isSample) {
            SampleAdDataHandler.getInstance().saveOrUpdateSample(adTrackingInfo);
        }
    }

    public void reportAdEvent(@NonNull T adView, @NonNull JSONObject jsonData, @Nullable AdEventCallback adEventCallback, boolean isBlock, boolean isSample) throws JSONException {
        if (isGamSampleSkip() || isSkipped()) {
            return;
        }
        trackingInfo.setAdData(jsonData);
        // A separate AdTrackingInfo carries the callback and later changes, so the session's own
        // info is not altered by them.
        AdTrackingInfo adTrackingInfo =
                new AdTrackingInfo(this.trackingInfo, this.trackingInfo.getPuuid());

        if (adEventCallback != null) {
            adTrackingInfo.setCallback(adEventCallback);
        }

        // With a sample handler present, dispatch waits for its callback. Without one, it happens
        // at once.
        if (sampleHandler != null) {
            sendSampleWithCallback(isBlock, isSample, adTrackingInfo);
        } else {
            dispatchReport(isBlock, isSample, adTrackingInfo);
        }
    }

    public void resetSession() {
        releaseSession();
    }

    private void dispatchReport(boolean isBlock, boolean isSample, AdTrackingInfo adTrackingInfo) throws JSONException {
        applyNativeAdMeta(adTrackingInfo);
        if (adDataHandler != null) {
            adTrackingInfo.setAdFormatClass(adDataHandler.getAdFormatClass());
        }
        ReportListener<ReportResponse> listener = (status, body, reportResponse) -> savePendingSample(isSample, adTrackingInfo, status, body, reportResponse);
        // A request counts as HTML when native meta is present on the info, which
        // applyNativeAdMeta may just have set.
        boolean isHtmlRequest = !TextUtils.isEmpty(adTrackingInfo.getNativeMeta());
        ReportRequest reportRequest =
                new ReportRequest(isBlock, isSample, isHtmlRequest, adTrackingInfo, ReportResponse.class, listener);
        if (isDelayed()){
            delayedDispatcher.schedule(reportRequest);
        } else {
            RequestDispatcher.getInstance().enqueue(reportRequest);
        }
    }
}
