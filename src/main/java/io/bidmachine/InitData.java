/*
 * Immutable pairing of an init response with the session id it was stored under, built by
 * InitManager.loadInitData.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.protobuf.InitResponse;

public final class InitData {
    public final InitResponse response;
    public final String sessionId;

    public InitData(@NonNull InitResponse response, @NonNull String sessionId) {
        this.response = response;
        this.sessionId = sessionId;
    }

}
