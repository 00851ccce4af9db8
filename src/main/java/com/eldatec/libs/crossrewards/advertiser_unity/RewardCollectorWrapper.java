/*
 * Static entry points for the advertiser app that hold one RewardCollector. Before init, every
 * method returns a neutral value (false or null) or does nothing, instead of failing.
 */
package com.eldatec.libs.crossrewards.advertiser_unity;

import android.content.Context;

import com.eldatec.libs.crossrewards.advertiser.RewardCollector;

public class RewardCollectorWrapper {
    private static RewardCollector rewardCollector;

    public static void init(Context context, String appId) {
        rewardCollector = new RewardCollector(context);
        rewardCollector.setAppId(appId);
    }

    public static boolean checkHasReward() {
        if (rewardCollector == null) {
            return false;
        }
        return rewardCollector.checkHasReward();
    }

    public static String getAdvertisedAppId() {
        if (rewardCollector == null) {
            return null;
        }
        return rewardCollector.getAdvertisedAppId();
    }

    /**
     * The first argument is the package to launch, and the second is the id that the reward
     * broadcast's from extra must match.
     */
    public static void openAdvertisedApp(String advertisedAppId, String rewardCallBackId) {
        if (rewardCollector == null) {
            return;
        }
        rewardCollector.openAdvertisedApp(advertisedAppId, rewardCallBackId);
    }

    public static boolean tryCollect() {
        if (rewardCollector == null) {
            return false;
        }

        return rewardCollector.collect();
    }
}
