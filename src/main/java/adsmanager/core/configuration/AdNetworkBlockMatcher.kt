package adsmanager.core.configuration

import adsmanager.core.api.AdNetwork
import adsmanager.core.mediation.WildAdInfo

/**
 * Shared blocked-ad-network matching core.
 *
 * Decides whether a completed ad's network matches a blocked-network term, given a
 * [NetworkMatchMode].
 */
internal object AdNetworkBlockMatcher {

    /**
     * Checks whether the winning ad matches one blocked-network term under the given match mode.
     *
     * - [NetworkMatchMode.SUBSTRING]: it matches if the network name CONTAINS the term
     *   (case-insensitive), or if the parsed [AdNetwork] raw value contains the term.
     * - Any other mode: the network name, when not blank, EQUALS the term (case-insensitive).
     *
     * In all modes the term is also parsed via [AdNetwork.fromString], and the parsed value
     * matches only when it is not UNKNOWN and equals the winning ad's strict [AdNetwork],
     * never a substring of it.
     */
    private fun matches(term: String, adInfo: WildAdInfo, mode: NetworkMatchMode): Boolean {
        // Trimming lets " Meta " match. An empty term is rejected because contains("") would match
        // every network.
        val normalizedTerm = term.trim()
        if (normalizedTerm.isEmpty()) return false

        when (mode) {
            NetworkMatchMode.SUBSTRING -> {
                // 1. Normalized name contains the term.
                if (adInfo.adNetworkName.contains(normalizedTerm, ignoreCase = true)) return true
                // 2. Parsed network raw value contains the term.
                if (adInfo.adNetwork != AdNetwork.UNKNOWN &&
                    adInfo.adNetwork.rawValue.contains(normalizedTerm, ignoreCase = true)
                ) return true
            }
            else -> {
                if (adInfo.adNetworkName.isNotBlank()
                    && adInfo.adNetworkName.equals(normalizedTerm, ignoreCase = true)
                ) return true
            }
        }

        // 3. Parse the term and match only a concrete (non-UNKNOWN) equal strict network, never a
        //    substring.
        val parsedBlockedNetwork = AdNetwork.fromString(normalizedTerm)
        // This runs in every mode once the name checks fail, so a term that fromString parses can
        // match even when the name differs. UNKNOWN is excluded so an unparseable term never
        // matches an ad whose network is also UNKNOWN.
        return parsedBlockedNetwork != AdNetwork.UNKNOWN && parsedBlockedNetwork == adInfo.adNetwork
    }

    /**
     * Returns the first blocked-network term that matches [adInfo] under [mode], or `null` when
     * no term matches.
     */
    fun matchedTerm(adInfo: WildAdInfo, terms: List<String>, mode: NetworkMatchMode): String? =
        terms.firstOrNull { matches(it, adInfo, mode) }

    /**
     * The winning network name to report — the [WildAdInfo.adNetworkName],
     * falling back to the parsed [AdNetwork] raw value when the name is blank.
     */
    fun reportedName(adInfo: WildAdInfo): String =
        if (adInfo.adNetworkName.isBlank()) adInfo.adNetwork.rawValue else adInfo.adNetworkName
}
