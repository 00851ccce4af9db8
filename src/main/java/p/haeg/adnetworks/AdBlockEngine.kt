package p.haeg.adnetworks

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason

/**
 * Decides, for one ad, whether a URL, a request or the ad's content comes from a domain the rules
 * of the configuration (ConfigManager) block. A URL is decided once until reset. Written from its
 * callers.
 */
class AdBlockEngine {
    private val decided = HashMap<String, AdDecision>()

    @Synchronized
    fun evaluateUrl(url: String?, type: String?): AdDecision {
        if (url.isNullOrEmpty()) return AdDecision.NONE
        return decided.getOrPut(url) { decide(url) }
    }

    fun evaluateRequest(adRequest: AdRequestData): AdDecision =
        evaluateUrl(adRequest.url, null).takeIf { it.isValid() } ?: evaluateContent(adRequest.url, adRequest.markup)

    /** The first URL of the content that a rule blocks decides; none gives an invalid decision. */
    fun evaluateContent(adIdentifier: String?, content: String?): AdDecision {
        for (url in HtmlUrlExcluder.extractUrls(content, ConfigManager.getInstance().getUrlExclusions())) {
            val decision = evaluateUrl(url, null)
            if (decision.isValid()) return decision
        }
        return AdDecision.NONE
    }

    @Synchronized
    fun reset() {
        decided.clear()
    }

    fun release() = reset()

    private fun decide(url: String): AdDecision {
        val host = runCatching { Uri.parse(url).host }.getOrNull()?.lowercase() ?: return AdDecision.NONE
        val domain = ConfigManager.getInstance().getBlockDomains()
            .firstOrNull { host == it || host.endsWith(".$it") } ?: return AdDecision.NONE
        return AdDecision(AdAction.BLOCK_AND_SEND, AdBlockReason.BLOCKED_DOMAIN, domain, domain, domain)
    }
}
