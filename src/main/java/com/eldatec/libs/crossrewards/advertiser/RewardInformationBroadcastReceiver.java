package com.eldatec.libs.crossrewards.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the advertised app's ".perform.GIVE_REWARD" broadcast (sent when it collects its cross
 * reward) and hands it to the collector, which keeps the reward when sender and token match.
 */
public class RewardInformationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new RewardCollector(context).rewardReceived(intent);
    }
}
