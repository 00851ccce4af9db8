package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdBlockReason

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
) {
    /** Which ad the decision was made for, attached once the ad is known. */
    var context: Map<String, String>? = null
        private set

    fun isValid(): Boolean = action != AdAction.NONE

    fun attachContext(context: Map<String, String>?) {
        this.context = context
    }

    companion object {
        @JvmField
        val NONE = AdDecision(AdAction.NONE, AdBlockReason.NONE)
    }
}
