/*
 * Shared helpers for two jobs: folding field hashes into a running hash, and building strings from
 * fixed pieces and primitive values. Each hash helper adds one field's hash to an accumulator and
 * multiplies by a factor the caller gives, so chained calls build a hash step by step. String
 * helpers either start a fresh builder or append to one the caller passes in. Those given a
 * builder change it in place, so its contents carry over between calls.
 */
package adsmanager.core

/**
 * Computes (a + hash) * mul in Int arithmetic, which wraps on overflow without error; e.g. a = 1,
 * mul = 31 and field 0.0 give (1 + 0) * 31 = 31.
 */
internal fun hashCombineDouble(a: Int, mul: Int, doubleField: Double): Int =
    (a + doubleField.hashCode()) * mul

internal fun concatStringsPlain(left: String, right: String): String = left + right

/**
 * An Int's hash is the value itself, so intField = 2, a = 1, mul = 31 gives (2 + 1) * 31 = 93.
 */
internal fun hashCombineInt(intField: Int, a: Int, mul: Int): Int =
    (intField.hashCode() + a) * mul

internal fun hashCombineLong(a: Int, mul: Int, longField: Long): Int =
    (a + longField.hashCode()) * mul

internal fun hashCombineString(a: Int, mul: Int, strField: String): Int =
    (a + strField.hashCode()) * mul

/**
 * Uses the JVM boolean hash, 1231 for true and 1237 for false, so true with a = 0, mul = 31 gives
 * 38161.
 */
internal fun hashCombineBoolean(a: Int, mul: Int, boolField: Boolean): Int =
    (a + boolField.hashCode()) * mul

internal fun hashCombineMap(mapLike: Map<*, *>, a: Int, mul: Int): Int =
    (mapLike.hashCode() + a) * mul

/**
 * Output order differs from parameter order: the int goes last, so (7, "a", "b") gives "ab7".
 */
internal fun joinWithInt(intValue: Int, first: String, second: String): String =
    first + second + intValue

/**
 * Here the long sits between the two strings: (5, "x", "y") gives "x5y".
 */
internal fun joinWithLong(longValue: Long, first: String, second: String): String =
    StringBuilder(first).append(longValue).append(second).toString()

/**
 * Returns the builder's whole text, including anything it already held, not just the appended
 * parts; the builder stays changed.
 */
internal fun appendLongThenString(longField: Long, suffix: String, sb: StringBuilder): String {
    sb.append(longField)
    sb.append(suffix)
    return sb.toString()
}

internal fun appendIntThenString(suffix: String, intField: Int, sb: StringBuilder): String {
    sb.append(intField)
    sb.append(suffix)
    return sb.toString()
}

internal fun concatStrings(left: String, right: String): String =
    StringBuilder(left).append(right).toString()

internal fun concat3Strings(left: String, middle: String, right: String): String =
    StringBuilder(left).append(middle).append(right).toString()

internal fun concat4Strings(left: String, a: String, b: String, right: String): String =
    StringBuilder(left).append(a).append(b).append(right).toString()

internal fun concat5Strings(left: String, a: String, b: String, c: String, right: String): String =
    StringBuilder(left).append(a).append(b).append(c).append(right).toString()

internal fun appendStringIntString(
    sb: StringBuilder,
    prefix: String,
    intField: Int,
    suffix: String,
): String {
    sb.append(prefix)
    sb.append(intField)
    sb.append(suffix)
    return sb.toString()
}

internal fun appendTwoStrings(sb: StringBuilder, first: String, second: String): String {
    sb.append(first)
    sb.append(second)
    return sb.toString()
}

internal fun appendThreeStrings(sb: StringBuilder, first: String, second: String, third: String): String {
    sb.append(first)
    sb.append(second)
    sb.append(third)
    return sb.toString()
}

internal fun appendFourStrings(
    sb: StringBuilder,
    first: String,
    second: String,
    third: String,
    fourth: String,
): String {
    sb.append(first)
    sb.append(second)
    sb.append(third)
    sb.append(fourth)
    return sb.toString()
}

internal fun appendBooleanString(sb: StringBuilder, boolField: Boolean, suffix: String): String {
    sb.append(boolField)
    sb.append(suffix)
    return sb.toString()
}

/**
 * Returns the builder rather than a string so the caller can keep appending.
 */
internal fun buildLongBetween(longField: Long, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(longField).append(suffix)

internal fun buildFiveStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder =
    StringBuilder(a).append(b).append(c).append(d).append(e)

internal fun buildBooleansBetween(
    first: String,
    boolA: Boolean,
    second: String,
    boolB: Boolean,
    third: String,
): StringBuilder = StringBuilder(first).append(boolA).append(second).append(boolB).append(third)

/**
 * Builds a read-only map with exactly one entry.
 */
internal fun mapOfSingle(key: String, value: String): Map<String, String> = mapOf(key to value)

/**
 * Appends part1, part2, the int, then part3 and returns nothing; the result exists only in the
 * passed builder.
 */
internal fun appendStringsAndInt(
    intField: Int,
    part1: String,
    part2: String,
    part3: String,
    sb: StringBuilder,
) {
    sb.append(part1)
    sb.append(part2)
    sb.append(intField)
    sb.append(part3)
}

internal fun appendDoubleBetween(sb: StringBuilder, part1: String, doubleField: Double, part2: String) {
    sb.append(part1)
    sb.append(doubleField)
    sb.append(part2)
}

internal fun appendLongBetweenVoid(sb: StringBuilder, part1: String, longField: Long, part2: String) {
    sb.append(part1)
    sb.append(longField)
    sb.append(part2)
}

internal fun appendFourStringsVoid(
    sb: StringBuilder,
    part1: String,
    part2: String,
    part3: String,
    part4: String,
) {
    sb.append(part1)
    sb.append(part2)
    sb.append(part3)
    sb.append(part4)
}

/**
 * Booleans append as "true" or "false", so (sb, true, "-", false, ";") adds "true-false;".
 */
internal fun appendBooleansVoid(
    sb: StringBuilder,
    boolA: Boolean,
    part1: String,
    boolB: Boolean,
    part2: String,
) {
    sb.append(boolA)
    sb.append(part1)
    sb.append(boolB)
    sb.append(part2)
}
