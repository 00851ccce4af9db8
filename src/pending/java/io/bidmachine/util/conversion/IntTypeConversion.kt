/*
 * Converts a value or a string to the type picked by classId, giving null instead of throwing when
 * a number cannot be read. The Any overload passes through values that already have a suitable
 * type and sends strings to the inherited toOrDefault. The String overload parses with Kotlin's
 * own parsers.
 */
package io.bidmachine.util.conversion

import io.ktor.http.QueryKt

/**
 * Converts values to the type selected by [classId]:
 * 0 Int, 1 Boolean, 2 Double, 3 Float, 4 Long, anything else String.
 */
class IntTypeConversion(@JvmField val classId: Int) : QueryKt() {

    /**
     * Numbers are narrowed or widened with Kotlin's conversions, so Double 3.9 becomes Int 3.
     * Types that are neither numbers nor strings give null for Int and Long.
     */
    override fun to(value: Any): Any? {
        return when (classId) {
            0 -> when (value) {
                is Number -> value.toInt()
                is String -> toOrDefault(value) as Int?
                else -> null
            }

            1 -> when (value) {
                is Boolean -> value
                is String -> value.toBoolean()
                else -> null
            }

            2 -> when (value) {
                is Int -> value.toDouble()
                is Long -> value.toDouble()
                is String -> toOrDefault(value) as Double?
                else -> try {
                    // Any other type, such as a Float or BigDecimal, is parsed from its toString,
                    // so Float 0.1f becomes Double 0.1 rather than its binary widening.
                    value.toString().toDouble()
                } catch (t: Throwable) {
                    null
                }
            }

            3 -> when (value) {
                is Int -> value.toFloat()
                is Long -> value.toFloat()
                is String -> toOrDefault(value) as Float?
                else -> try {
                    value.toString().toFloat()
                } catch (t: Throwable) {
                    null
                }
            }

            4 -> when (value) {
                is Number -> value.toLong()
                is String -> toOrDefault(value) as Long?
                else -> null
            }

            else -> value.toString()
        }
    }

    override fun to(value: String): Any? {
        return when (classId) {
            0 -> try {
                // Text that does not parse, such as "1.5" or "" for Int, throws inside the try and
                // comes back as null.
                value.toInt()
            } catch (t: Throwable) {
                null
            }

            1 -> value.toBoolean()
            2 -> try {
                value.toDouble()
            } catch (t: Throwable) {
                null
            }

            3 -> try {
                value.toFloat()
            } catch (t: Throwable) {
                null
            }

            4 -> try {
                value.toLong()
            } catch (t: Throwable) {
                null
            }

            else -> value
        }
    }
}
