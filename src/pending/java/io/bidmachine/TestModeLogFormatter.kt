/*
 * Prefixes each log message built by the parent formatter with "(TEST MODE)" while the shared k
 * instance has testMode set, and otherwise returns it unchanged.
 */
package io.bidmachine

import io.bidmachine.utils.lazy.LazyValue
import okio.Path

class TestModeLogFormatter : Path.Companion() {

    override fun buildMessage(level: Any?, tag: String?, value: LazyValue?, throwable: Throwable?): String? {
        val message = super.buildMessage(level, tag, value, throwable)
        return if (k.getInstance().testMode) {
            "(TEST MODE) $message"
        } else {
            message
        }
    }

}
