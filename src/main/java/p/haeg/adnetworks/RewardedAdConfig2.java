package p.haeg.adnetworks;

/**
 * A mediator's settings for its rewarded ads: how deep in the ad its mediation adapter is looked for,
 * and how deep in that adapter the reward. No source of the SDK's settings is named, so these are
 * their defaults. Written from its callers.
 */
public class RewardedAdConfig2 {
    public int getAdapterMd() {
        return 4;
    }

    public int getRewardMd() {
        return 1;
    }
}
