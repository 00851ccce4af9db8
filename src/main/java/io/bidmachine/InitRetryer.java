package io.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.NetworkRequest;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.utils.BMError;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One init attempt: the endpoints still to try (the publisher's own, if it set one, then the SDK's), the
 * callback that hears the answer (cleared when the attempt is cancelled) and the tracker of its InitLoading
 * event.
 */
public final class InitRetryer {

    public final Context context;
    public final Queue<String> urls = new ArrayDeque<>();
    public final BidMachineTrackingObject eventTracker = new BidMachineTrackingObject();

    @Nullable
    public volatile NetworkRequest.Callback<InitResponse, BMError> callback;

    public InitRetryer(@NonNull Context context, @Nullable String baseUrl, @NonNull Queue<String> initUrls) {
        this.context = context;
        if (!TextUtils.isEmpty(baseUrl)) {
            urls.add(baseUrl);
        }
        urls.addAll(initUrls);
    }

    /** The answer of the first endpoint that gave one. A cancelled attempt tells no one. */
    public void deliverSuccess(@NonNull InitResponse response) {
        eventTracker.eventFinish(TrackEventType.InitLoading, null, null, null);
        NetworkRequest.Callback<InitResponse, BMError> target = callback;
        if (target != null) {
            target.onSuccess(response);
        }
    }

    /** Every endpoint failed; the error is the last one's. */
    public void deliverFail(@NonNull BMError error) {
        eventTracker.eventFinish(TrackEventType.InitLoading, null, null, error);
        NetworkRequest.Callback<InitResponse, BMError> target = callback;
        if (target != null) {
            target.onFail(error);
        }
    }
}
