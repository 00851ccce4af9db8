package p.haeg.adnetworks

/**
 * The reward of a rewarded ad that is on screen, as a mediator's reward interceptor holds it: what
 * it was made with (the ad, its session and the publisher's listener), and how it finds the reward
 * the ad would give and hands it to the publisher's listener. Written from its callers.
 */
abstract class PendingAd<L, R>(private val params: AdPayload<L>) {
    fun getParams(): AdPayload<L> = params

    /** The reward the ad would give, read from the ad. */
    abstract fun extractReward(ad: Any): R?

    /** The publisher's listener of the ad. */
    abstract fun extractListener(ad: Any): L?

    /** Hands the reward to the publisher's listener. */
    abstract fun deliverReward(rewardListener: L?, rewardItem: R?)
}
