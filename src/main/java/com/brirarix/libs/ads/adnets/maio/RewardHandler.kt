/*
 * Decides from play time, skip flag and duration whether to emit a reward.
 */
package com.brirarix.libs.ads.adnets.maio

interface RewardHandler {
    fun shouldEmitReward(playTime: Int, skipped: Boolean, duration: Int): Boolean
}
