package io.bidmachine.utils

/**
 * An SDK error: its code and message, whether it is tracked, and the error that caused it.
 */
class BMError @JvmOverloads constructor(
    val code: Int,
    val message: String,
    val trackError: Boolean = false,
    val cause: BMError? = null,
) {
    override fun toString(): String = "$code: $message" + (cause?.let { " (caused by $it)" } ?: "")

    companion object {
        /** An error of the SDK itself. */
        @JvmStatic
        fun internal(message: String): BMError = BMError(INTERNAL, message)

        /** A request that did not reach its server or got no usable answer. */
        @JvmStatic
        fun connection(message: String): BMError = BMError(CONNECTION, message)

        private const val INTERNAL = 0
        private const val CONNECTION = 1
    }
}
