package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdStateResult

/**
 * One decision of the block engine: the action, the reason it carries and the rule (a domain) that
 * gave it. Equal decisions count once. Written from its callers.
 */
data class AdDecision(
    val action: AdAction,
    val blockReason: AdBlockReason,
    val rule: String? = null,
    val statusMessage: String? = null,
    val statusMessageScreen: String? = null,
    /** The app a publisher's rule names, when the rule is about an app rather than a domain. */
    val app: String? = null,
) {
    /** Which ad the decision was made for, attached once the ad is known. */
    var context: Map<String, String>? = null
        private set

    fun isValid(): Boolean = action != AdAction.NONE

    /** Whether a rule applies to the ad. */
    val matched: Boolean get() = isValid()

    /** The domain the rule names. */
    val domain: String? get() = rule

    /** The state the decision puts the ad in: blocked, reported, or verified when no rule applies. */
    val adState: AdStateResult
        get() = when (action) {
            AdAction.BLOCK_AND_SEND, AdAction.BLOCK_ONLY -> AdStateResult.BLOCKED
            AdAction.REPORT_AND_SEND -> AdStateResult.REPORTED
            AdAction.NONE -> AdStateResult.VERIFIED
        }

    /** The priority of the ad's SDK (the remote configuration's), kept with the decision. */
    var priority: AdPriority = AdPriority.NORMAL
        private set

    fun applyPriority(priority: AdPriority) {
        this.priority = priority
    }

    fun getAction(onDisplay: Boolean): AdAction = action

    fun attachContext(context: Map<String, String>?) {
        this.context = context
    }

    companion object {
        @JvmField
        val NONE = AdDecision(AdAction.NONE, AdBlockReason.NONE)
    }
}
