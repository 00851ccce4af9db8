/*
 * Folds single values into a running hash and assembles strings by concatenation or StringBuilder
 * appends. Every hash helper computes prime * (seed + value.hashCode()), but the argument order
 * differs between them, so call sites must match each signature exactly. The StringBuilder helpers
 * either return a finished String, return the builder for further appends, or mutate the builder
 * passed in. Those that return a String give the whole buffer, including anything it held before.
 */
package adsmanager.core

/**
 * Overflow in the add or multiply wraps silently, so the result can be negative.
 */
fun hashWithDouble(seed: Int, prime: Int, value: Double): Int = prime * (seed + value.hashCode())

/**
 * Takes value first, unlike the Double, Long, Boolean and String variants. hashWithInt(5, 1, 31)
 * gives 31 * (1 + 5) = 186, since an Int hashes to itself.
 */
fun hashWithInt(value: Int, seed: Int, prime: Int): Int = prime * (seed + value.hashCode())

fun hashWithLong(seed: Int, prime: Int, value: Long): Int = prime * (seed + value.hashCode())

fun hashWithBoolean(seed: Int, prime: Int, value: Boolean): Int = prime * (seed + value.hashCode())

/**
 * A map's hashCode depends only on its entries, so equal maps give the same result whatever their
 * map class.
 */
fun hashWithMap(value: Map<*, *>, seed: Int, prime: Int): Int = prime * (seed + value.hashCode())

fun hashWithString(seed: Int, prime: Int, value: String): Int = prime * (seed + value.hashCode())

fun concatPair(first: String, second: String): String = first + second

fun concatTriple(first: String, second: String, third: String): String = first + second + third

/**
 * The Int is appended last though it is passed first: concatStringsAndInt(3, "a", "b") gives
 * "ab3".
 */
fun concatStringsAndInt(value: Int, first: String, second: String): String = first + second + value

fun buildLongBetween(value: Long, prefix: String, suffix: String): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

/**
 * Returns the builder still open, so the caller can keep appending.
 */
fun newBuilderLong(value: Long, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun appendLong(sb: StringBuilder, prefix: String, value: Long, suffix: String) {
    sb.append(prefix).append(value).append(suffix)
}

fun buildConcat2(a: String, b: String): String = StringBuilder(a).append(b).toString()

fun buildConcat3(a: String, b: String, c: String): String =
    StringBuilder(a).append(b).append(c).toString()

fun buildConcat4(a: String, b: String, c: String, d: String): String =
    StringBuilder(a).append(b).append(c).append(d).toString()

fun buildConcat5(a: String, b: String, c: String, d: String, e: String): String =
    StringBuilder(a).append(b).append(c).append(d).append(e).toString()

fun newBuilderFive(a: String, b: String, c: String, d: String, e: String): StringBuilder =
    StringBuilder(a).append(b).append(c).append(d).append(e)

/**
 * Returns the full buffer, so text already in sb comes first: with sb holding "x", appendTwo(sb,
 * "a", "b") gives "xab".
 */
fun appendTwo(sb: StringBuilder, first: String, second: String): String {
    sb.append(first).append(second)
    return sb.toString()
}

fun appendThree(sb: StringBuilder, first: String, second: String, third: String): String {
    sb.append(first).append(second).append(third)
    return sb.toString()
}

fun appendFour(sb: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    sb.append(first).append(second).append(third).append(fourth)
    return sb.toString()
}

fun appendFourVoid(sb: StringBuilder, first: String, second: String, third: String, fourth: String) {
    sb.append(first).append(second).append(third).append(fourth)
}

/**
 * Booleans render as true or false, so appendBoolPair(sb, true, ",", false, "") adds "true,false".
 */
fun appendBoolPair(sb: StringBuilder, first: Boolean, second: String, third: Boolean, fourth: String) {
    sb.append(first).append(second).append(third).append(fourth)
}

fun newBuilderBoolMix(a: String, b: Boolean, c: String, d: Boolean, e: String): StringBuilder =
    StringBuilder(a).append(b).append(c).append(d).append(e)

fun appendBoolThenString(sb: StringBuilder, value: Boolean, label: String): String {
    sb.append(value)
    sb.append(label)
    return sb.toString()
}

fun appendDouble(sb: StringBuilder, prefix: String, value: Double, suffix: String) {
    sb.append(prefix).append(value).append(suffix)
}

/**
 * The Int goes between middle and suffix, not where its parameter position suggests.
 */
fun appendIntMiddle(value: Int, prefix: String, middle: String, suffix: String, sb: StringBuilder) {
    sb.append(prefix).append(middle).append(value).append(suffix)
}

fun appendLongThenString(value: Long, label: String, sb: StringBuilder): String {
    sb.append(value)
    sb.append(label)
    return sb.toString()
}

fun appendIntThenString(suffix: String, value: Int, sb: StringBuilder): String {
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

fun appendMixed4(sb: StringBuilder, label: String, value: Int, suffix: String): String {
    sb.append(label)
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

/**
 * Gives a read-only map with a single entry.
 */
fun mapOfPair(key: String, value: String): Map<String, String> = mapOf(Pair(key, value))
