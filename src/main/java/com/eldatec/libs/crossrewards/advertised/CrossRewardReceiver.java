package com.eldatec.libs.crossrewards.advertised;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the advertiser app's ".perform.ASK_REWARD" broadcast (sent by RewardCollector) and hands
 * it to the interactor, which records the reward when sender and token check out.
 */
public class CrossRewardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CrossRewardFactory(context).createInteractor().requestReward(intent);
    }
}
