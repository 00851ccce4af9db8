/*
 * Consumes InitData in one of two ways chosen by classId. Id 0 applies the whole response to the
 * SDK with the current and the stored session ids. Any other id only registers the response's ad
 * networks, and only when the SDK holds a context.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.protobuf.AdNetwork;

import java.util.List;

public final class InitDataExecutable implements Executable<InitData> {

    public final int classId;
    public final BidMachineSdk dispatcher;

    public InitDataExecutable(BidMachineSdk dispatcher, int classId) {
        this.classId = classId;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void execute(@NonNull InitData data) {
        switch (classId) {
            case 0:
                this.dispatcher.applyInitResponse(SessionManager.get().getSessionId(), data.response, data.sessionId);
                break;

            // InitConsentCallback.onFail uses id 1, so a failed init still registers networks from
            // the last cached response.
            default:
                Context context = this.dispatcher.context;
                if (context != null) {
                    List<AdNetwork> adNetworkList = data.response.getAdNetworksList();
                    if (adNetworkList != null) {
                        for (AdNetwork network : adNetworkList) {
                            NetworkRegistry.registerInitNetwork(context, network);
                        }
                    }
                }
        }
    }
}
