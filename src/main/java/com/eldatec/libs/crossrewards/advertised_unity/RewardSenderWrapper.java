/*
 * Static entry points for the advertised app. init persists the identifiers and keeps a single
 * CrossReward that has no listener. The other two methods forward to that instance and rely on
 * init having run first.
 */
package com.eldatec.libs.crossrewards.advertised_unity;

import android.content.Context;

import com.eldatec.libs.crossrewards.advertised.CrossReward;
import com.eldatec.libs.crossrewards.advertised.CrossRewardFactory;

public class RewardSenderWrapper {
    private static CrossReward crossReward;

    public static void init(Context context, String appId, String advertiserAppId, String advertiserAppBundle) {
        CrossRewardFactory crossRewardFactory = new CrossRewardFactory(context, appId, advertiserAppId, advertiserAppBundle);
        crossReward = crossRewardFactory.create(null);
    }

    public static void collectReward() {
        crossReward.collect();
    }

    public static boolean checkHasReward() {
        return crossReward.getHasReward();
    }
}
