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
}
