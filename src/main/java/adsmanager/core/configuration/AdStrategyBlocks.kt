package adsmanager.core.configuration

import adsmanager.core.api.LogLevel
import adsmanager.core.mediation.strategies.AdStrategy
import adsmanager.core.utils.WildLogger
import java.util.Locale

/**
 * Matcher and diagnostics for `adNetworksBlockedFromStrategies`.
 *
 * Given the raw dictionary loaded from remote configuration (blocked-network term → list of
 * strategy tokens), answers two questions:
 *
 * 1. Which blocked-network terms apply to a given substitution slot?
 * 2. Which tokens in the dict don't match any known slot? Those tokens are ignored
 *    by the matcher ([coversSlot] only honors recognised tokens), so a warning is logged.
 *
 * Token matching is case-insensitive (`"Swap"`, `"SWAP"`, `" swap "`).
 */
internal object AdStrategyBlocks {

    /**
     * Returns blocked-network names that apply to the given substitution slot. An entry
     * applies when one of its tokens is `"all"` or the slot's token.
     */
    fun blockedNetworkTerms(
        blocks: Map<String, List<String>>,
        slot: AdStrategySlot,
    ): List<String> {
        // The linked set keeps the map's iteration order, so the returned terms come out in config
        // order.
        val matched = linkedSetOf<String>()

        for ((key, networks) in blocks) {
            // A term with no strategy tokens applies to no slot.
            if (networks.isEmpty()) continue

            val matchesSlot = networks.any { coversSlot(it, slot) }
            if (matchesSlot) {
                matched.add(key)
            }
        }

        return matched.toList()
    }

    /**
     * Returns the tokens that don't target any known slot and aren't `"all"`. Used by
     * [warnUnrecognizedTokens].
     */
    fun unrecognizedTokens(blocks: Map<String, List<String>>): List<String> {
        // Tokens are trimmed here the same way coversSlot trims them, so " swap " is not reported
        // as unknown.
        val allTokens = blocks.values.flatten().map { it.trim() }
        // Keep the non-empty trimmed tokens that still don't match a known token.
        return allTokens.filter { rawToken ->
            if (rawToken.isEmpty()) return@filter false
            // Locale.ROOT keeps lowercasing independent of the device locale, so "BackToBack"
            // always maps to "backtoback".
            !KNOWN_TOKENS.contains(rawToken.lowercase(Locale.ROOT))
        }.distinct()
    }

    /**
     * Logs a WARNING listing the strategy-block tokens that don't target any known slot.
     */
    fun warnUnrecognizedTokens(blocks: Map<String, List<String>>) {
        val unrecognized = unrecognizedTokens(blocks)
        if (unrecognized.isEmpty()) return

        WildLogger.log(
            "[Config] adNetworksBlockedFromStrategies ignoring unsupported strategy tokens=" +
                unrecognized.sorted().joinToString(",") +
                " supported=" +
                KNOWN_TOKENS.sorted().joinToString(","),
            LogLevel.WARNING,
        )
    }

    private fun coversSlot(token: String, slot: AdStrategySlot): Boolean {
        val normalizedToken = token.trim().lowercase(Locale.ROOT)
        return normalizedToken == ALL_TOKEN || normalizedToken == slot.token.lowercase(Locale.ROOT)
    }

    /**
     * Holds only the tokens of slots that some AdStrategy declares, plus "all", all lowercased.
     */
    private val KNOWN_TOKENS: Set<String> = run {
        val slotTokens = AdStrategy.entries
            .flatMap { it.substitutionSlots }
            .map { it.token.lowercase(Locale.ROOT) }
        slotTokens.toSet() + ALL_TOKEN
    }

    /**
     * A const is inlined, so KNOWN_TOKENS can use it even though it is declared later.
     */
    private const val ALL_TOKEN = "all"
}
