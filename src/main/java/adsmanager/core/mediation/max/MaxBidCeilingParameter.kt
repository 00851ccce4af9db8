package adsmanager.core.mediation.max

/**
 * Pushes the bid ceiling through the given setter.
 * A set ceiling is pushed on every call, and `null` reverts it —
 * but only when a ceiling was pushed before. After [reset], a `null`
 * ceiling is not pushed until a ceiling has been pushed again.
 */
class MaxBidCeilingParameter {

    @Volatile
    private var pushed = false

    fun push(bidCeiling: Double?, apply: (key: String, value: String?) -> Unit) {
        // null is only pushed to revert a ceiling that was pushed earlier.
        if (bidCeiling == null && !pushed) return
        pushed = bidCeiling != null
        // For example, 1.5 is sent as "1.5", and null as a null value.
        apply("mCv4b", bidCeiling?.toString())
    }

    fun reset() {
        pushed = false
    }
}
