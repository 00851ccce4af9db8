/*
 * Snapshot of initialization settings copied from EvrovelPlugin.State. GetAdapterResponse turns it
 * into a JSON object string by plain concatenation, in the fixed key order nuid, delays,
 * isSessionOptimized, then the four millisecond settings.
 */
package com.evrovel.sdk;

public class InitConfiguration {
    public String _nuid;
    private final float[] _delays;
    public boolean _isSessionOptimized;
    public int _firstResponseTimeoutInterstitialInMs;
    public int _firstResponseTimeoutRewardedInMs;
    public int _globalTrackCooldownInMs;
    public int _backfillTrackDelayInMs;

    public InitConfiguration(EvrovelPlugin.State inputState) {
        this._nuid = inputState._nuid;
        // The array reference is shared with the state, so later changes to the state's array
        // appear in the output.
        this._delays = inputState._delays;
        this._isSessionOptimized = inputState._isSessionOptimized;
        this._firstResponseTimeoutInterstitialInMs = inputState._firstResponseTimeoutInterstitialInMs;
        this._firstResponseTimeoutRewardedInMs = inputState._firstResponseTimeoutRewardedInMs;
        this._globalTrackCooldownInMs = inputState._globalTrackCooldownInMs;
        this._backfillTrackDelayInMs = inputState._backfillTrackDelayInMs;
    }

    public String GetAdapterResponse() {
        StringBuilder sb = new StringBuilder("{\"nuid\":\"");
        // The nuid is inserted between quotes as is; a null nuid is written as the text null.
        sb.append(_nuid);
        sb.append("\",\"delays\":[");
        boolean first = true;
        // Commas go only between elements: {0.5, 2.0} becomes [0.5,2.0], and an empty array
        // becomes []. A null array throws NullPointerException here.
        for (float f : _delays) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(f);
        }
        sb.append("],\"isSessionOptimized\":");
        sb.append(_isSessionOptimized);

        sb.append(",\"firstResponseTimeoutInterstitialInMs\":");
        sb.append(_firstResponseTimeoutInterstitialInMs);
        sb.append(",\"firstResponseTimeoutRewardedInMs\":");
        sb.append(_firstResponseTimeoutRewardedInMs);
        sb.append(",\"globalTrackCooldownInMs\":");
        sb.append(_globalTrackCooldownInMs);
        sb.append(",\"backfillTrackDelayInMs\":");
        sb.append(_backfillTrackDelayInMs);
        sb.append("}");
        return sb.toString();
    }
}
