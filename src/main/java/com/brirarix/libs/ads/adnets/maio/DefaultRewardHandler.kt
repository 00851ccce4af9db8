/*
 * Grants a reward only when the video was not skipped and played its full length; for example, 30
 * of 30 seconds unskipped gives true, while 29 of 30 gives false.
 */
package com.brirarix.libs.ads.adnets.maio

class DefaultRewardHandler : RewardHandler {
    override fun shouldEmitReward(playTime: Int, skipped: Boolean, duration: Int) =
            !skipped && playTime >= duration

}
