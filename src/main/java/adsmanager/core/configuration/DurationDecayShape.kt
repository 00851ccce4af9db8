package adsmanager.core.configuration

/**
 * Decay-function shape, carried in `DurationAdjustedConfig.decayShape` as its [token].
 *
 * - [EXPONENTIAL]: the default; half-life from `exponentialHalfLifeSeconds`.
 * - [HYPERBOLIC]: half-life from `hyperbolicHalfLifeSeconds`.
 */
enum class DurationDecayShape(val token: String) {
    /**
     * Tokens are matched exactly, so renaming one sends stored configs to EXPONENTIAL.
     */
    EXPONENTIAL("exponential"),
    HYPERBOLIC("hyperbolic"),
}
