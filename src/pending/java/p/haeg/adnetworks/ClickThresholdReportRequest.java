/*
 * Builds a one-shot POST that reports a single click-threshold item, with the service address and
 * endpoint taken from the SDK configuration. If a result callback is set, it receives SUCCESS with
 * the parsed payload or FAILURE with nulls. The request is never retried.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ClickThresholdReportRequest extends AdRequestTask<EventPayload> {

    public final ClickThresholdData.ClickThresholdItem clickThresholdItem;

    public ClickThresholdReportRequest(ClickThresholdData.ClickThresholdItem clickThresholdItem, @NonNull AdRequestParams adRequestParams) {
        super(adRequestParams, EventPayload.class, null);
        this.clickThresholdItem = clickThresholdItem;
    }

    @Override
    @NonNull
    public NetworkRequest2<EventPayload> createRequest() {
        AdSdkCore sdkCore = AdSdkCore.INSTANCE;
        // Both parts come from the configuration with built-in defaults; the combined address has
        // no scheme, so https: is prefixed when the request is built.
        String serviceUrl = sdkCore.getConfig().getString("apiUrl", "//gw.reports.example/api/") + sdkCore.getConfig().getString("reportEndpoint", "report");
        return new NetworkRequest2<>(HttpMethod2.POST, "https:" + serviceUrl, PayloadBuilder.build(clickThresholdItem), new AdEventListener3<EventPayload>() {
            @Override
            public void onSuccess(@NonNull String url, @NonNull String message, @Nullable EventPayload response) {
                if (resultCallback != null) resultCallback.onResult(SendResult.SUCCESS, url, response);
            }

            @Override
            public void onFailure(String url, int responseCode, @Nullable String errorResponse) {
                // The response code and error body are dropped; the callback sees only FAILURE
                // with a null url and payload.
                if (resultCallback != null) resultCallback.onResult(SendResult.FAILURE, (String) null, (EventPayload) null);
            }
        });
    }

    @Override
    @Nullable
    public Class<EventPayload> getResponseClass() {
        return EventPayload.class;
    }

    @Override
    @Nullable
    public Function1 getResultTransformer() {
        // The transformer discards the result and returns Unit.
        return result -> Unit.INSTANCE;
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }
}
