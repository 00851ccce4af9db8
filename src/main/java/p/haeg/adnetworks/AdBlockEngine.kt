package p.haeg.adnetworks

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONObject

/**
 * Decides, for one ad, whether a URL, a request or the ad's content comes from a domain the rules
 * of the configuration (ConfigManager) block. A URL is decided once until reset. Written from its
 * callers.
 */
/** The block and report rules an ad's data carries ("rules"). */
fun JSONObject.extractRules(): JSONObject? = optJSONObject("rules")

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

    /** The decision for one rule: a URL (or a domain) the ad's content names. */
    fun createDecision(rule: String): AdDecision =
        evaluateUrl(if (rule.contains("://")) rule else "https://$rule", null)

    /** The decisions for the URLs a network's rules list for the ad: "block" and "report" arrays. */
    fun decisionsFromRules(rules: JSONObject?): Set<AdDecision> {
        val decisions = HashSet<AdDecision>()
        rules ?: return decisions
        rules.optJSONArray("block")?.let { urls -> (0 until urls.length()).forEach { decisions += createDecision(urls.getString(it)) } }
        rules.optJSONArray("report")?.let { urls ->
            (0 until urls.length()).map { createDecision(urls.getString(it)) }.filter { it.isValid() }
                .forEach { decisions += it.copy(action = AdAction.REPORT_AND_SEND) }
        }
        return decisions
    }

    /** The decision on where the ad comes from: the URL its SDK gives for its content. */
    fun evaluateAdSource(adSdk: AdSdk?, contentUrl: String?): AdDecision = evaluateUrl(contentUrl, adSdk?.name)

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
