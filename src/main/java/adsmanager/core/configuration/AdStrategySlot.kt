package adsmanager.core.configuration

/**
 * Slot de stratégie publicitaire, identifié par son jeton.
 */
enum class AdStrategySlot(val token: String) {
    /**
     * Tokens are camelCase strings, not enum names.
     */
    SWAP("swap"),
    BACK_TO_BACK("backToBack")
}
