/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.rewarded;

public final class RewardedRequestError {
    private final RewardedError rewardedError;
    private final String adSpaceId;

    public RewardedRequestError(RewardedError rewardedError, String adSpaceId) {
        this.rewardedError = rewardedError;
        this.adSpaceId = adSpaceId;
    }

    public RewardedError getRewardedError() {
        return rewardedError;
    }

    @Override
    public String toString() {
        return "RewardedRequestError(" + rewardedError + ", adSpaceId=" + adSpaceId + ")";
    }
}
