/*
 * Sends one report as a POST to the configured report endpoint. The payload is built from the
 * tracking info together with the block, sample and HTML flags. Responses are never cached. On
 * success the listener receives SUCCESS with the URL and parsed response. Every failure gives the
 * listener FAILURE with null URL and response. A 413 status, instead of a log line, triggers a
 * separate small debug report, and only when debug logging is on.
 */
package p.haeg.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ReportRequest extends BaseReportRequest<ReportResponse> {

    public final boolean isBlock;
    public final boolean isSample;
    public final boolean isHtmlRequest;

    public ReportRequest(boolean isBlock,
                         boolean isSample,
                         boolean isHtmlRequest,
                         @NonNull AdTrackingInfo trackingInfo,
                         @Nullable Class<ReportResponse> clazz,
                         @Nullable ReportListener<ReportResponse> listener) {
        super(trackingInfo, clazz, listener);
        this.isBlock = isBlock;
        this.isSample = isSample;
        this.isHtmlRequest = isHtmlRequest;
    }

    @Override
    public boolean isCacheable() {
        // Each report must reach the server, so no cached response may stand in for it.
        return false;
    }

    @Nullable
    @Override
    public Class<ReportResponse> getResponseClass() {
        return ReportResponse.class;
    }

    @Nullable
    @Override
    public Function1<String, Unit> getErrorCallback() {
        // No-op. Failures are handled in the callback's onFailure instead.
        return $ -> Unit.INSTANCE;
    }

    @NonNull
    @Override
    public HttpRequest<ReportResponse> buildRequest() {
        AdConfigHolder configHolder = AdConfigHolder.INSTANCE;
        // The URL is "https:" plus a protocol-relative base plus the endpoint name. Both come from
        // remote config, with defaults when absent.
        String apiUrl = "https:" + configHolder.getRemoteConfig().getString("apiUrl", "//api.example/api/") + configHolder.getRemoteConfig().getString("reportEndpoint", "report");
        return new HttpRequest<>(
                HttpMethod.POST,
                apiUrl,
                trackingInfo.buildPayload(isBlock, isSample, isHtmlRequest),
                new ReportCallback<ReportResponse>() {

                    @Override
                    public void onSuccess(@NonNull String url, @NonNull String body, @Nullable ReportResponse response) {
                        if (listener != null) {
                            listener.onResult(ReportStatus.SUCCESS, url, response);
                        }
                    }

                    @Override
                    public void onFailure(String url, int code, @Nullable String message) {
                        // 413 means the payload was too large, so a compact debug report is sent
                        // instead of logging the failure.
                        if (code == 413) {
                            reportEntityTooLarge(ReportRequest.this);
                        } else {
                            AdLogger.log(LogType.REQUEST_FAILED, "Report Failed," +
                                    " Is Sample: " + readSample(ReportRequest.this) +
                                    " Is Block: " + readBlock(ReportRequest.this) +
                                    " is Html Request: " + readHtml(ReportRequest.this) +
                                    " Session duration in seconds: " + SdkInfo.INSTANCE.getSessionDuration() +
                                    " Code: " + code +
                                    " Message: " + message, trackingInfo
                            );
                        }
                        // The listener hears about failure on both branches.
                        if (listener != null) {
                            listener.onResult(ReportStatus.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    public static void onReportResult(ReportStatus status, String body, @Nullable ReportResponse reportResponse) {
    }

    /**
     * Static accessors used from the anonymous callback to read this request's flags.
     */
    public static boolean readSample(ReportRequest reportRequest) {
        return reportRequest.isSample;
    }

    public static boolean readBlock(ReportRequest reportRequest) {
        return reportRequest.isBlock;
    }

    public static boolean readHtml(ReportRequest reportRequest) {
        return reportRequest.isHtmlRequest;
    }

    public final void sendTooLargeReport() {
        // Skipped entirely unless debug logging is enabled.
        if (!AdLogger.isEnabled(LogType.DEBUG)) {
            return;
        }
        // A fresh tracking info with no ad data keeps this report small. Only identifying fields
        // are copied from the oversized one.
        AdTrackingInfo trackingInfo = new AdTrackingInfo("", null);
        trackingInfo.setNativeMeta("entity_too_large");
        trackingInfo.setMessage("entity_too_large");
        trackingInfo.setLogType(LogType.DEBUG);
        if (this.trackingInfo != null) {
            trackingInfo.setSessionTag(this.trackingInfo.sessionTag);
            trackingInfo.setCreativeId(this.trackingInfo.getCreativeId());
            trackingInfo.setUnitId(this.trackingInfo.getUnitId());
            trackingInfo.setAdType(this.trackingInfo.getAdType());
            trackingInfo.setAdFormat(this.trackingInfo.getAdFormat());
            trackingInfo.setAdFormatClass(this.trackingInfo.getAdFormatClass());
        }
        // The result of this follow-up report is ignored.
        SendRequest<ReportResponse> sendRequest = new SendRequest<>(trackingInfo, ReportResponse.class, (status, url, res) -> {
        });
        RequestDispatcher.getInstance().enqueue(sendRequest);
    }

    public static void reportEntityTooLarge(ReportRequest reportRequest) {
        reportRequest.sendTooLargeReport();
    }


}
