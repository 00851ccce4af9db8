/*
 * Holds the settled result of advertising-consent resolution together with the raw consent
 * strings, and answers per-purpose and per-id consent questions by re-parsing those strings on
 * every call. hasPurposeConsent base64url-decodes the part of tcString before the first '.',
 * checks the version field, and reads one bit of the purpose-consent field.
 * hasAdditionalConsentFor looks for an id among the '.'-separated entries after the first '~' of
 * acString. The private helpers report malformed input as null instead of throwing, so a bad
 * string yields false. EMPTY is a default value with no strings and an UNKNOWN outcome.
 */
package com.beltatia.platform.api.playerconsent

data class AdvertisingConsentSnapshot(
    val tcString: String,
    val acString: String,
    val gdprApplies: Boolean?,
    val outcome: AdvertisingConsentOutcome,
    val durationMillis: Long,
    val trace: List<String>,
    val error: AdvertisingConsentError?,
) {
    fun hasPurposeConsent(purposeId: Int): Boolean {
        // Ids outside 1..24 and an empty string return false before any decoding.
        if (purposeId !in 1..PURPOSES_CONSENT_BIT_COUNT || tcString.isEmpty()) {
            return false
        }

        val coreSegment = tcString.substringBefore('.')
        val bytes = decodeBase64Url(coreSegment) ?: return false
        if (bytes.isEmpty()) {
            return false
        }

        // The version is the top six bits of the first byte; for example, 0x08 shifted right by 2
        // gives 2.
        val version = (bytes[0].toInt() and 0xFF) shr 2
        if (version != TCF_VERSION) {
            return false
        }

        // Purpose consents form a bit field in the core segment, one bit per purpose, most significant bit first.
        val bit = PURPOSES_CONSENT_BIT_OFFSET + purposeId - 1
        // For example, purpose 1 maps to bit 152, which is byte 19 with mask 0x80, and purpose 24
        // maps to bit 175, which is byte 21 with mask 0x01.
        val byteOffset = bit / 8
        // A truncated segment returns false instead of indexing past the array.
        if (byteOffset >= bytes.size) {
            return false
        }

        val mask = 1 shl (7 - (bit % 8))
        // The infix and binds tighter than !=, so this tests the masked byte.
        return bytes[byteOffset].toInt() and mask != 0
    }

    fun hasAdditionalConsentFor(atpId: Int): Boolean {
        if (acString.isEmpty()) {
            return false
        }

        val parts = acString.split('~')

        // A string without '~' has a single part and no id list.
        if (parts.size < 2) {
            return false
        }

        // For "2~7.35", the entries "7" and "35" are compared, and text after a second '~' is
        // ignored; entries that fail to parse give null and never match.
        return parts[1].split('.').any { it.parseAtpId() == atpId }
    }

    companion object {
        const val APPLOVIN_ATP_ID = 1301

        @JvmField
        val EMPTY = AdvertisingConsentSnapshot(
            tcString = "",
            acString = "",
            gdprApplies = null,
            outcome = AdvertisingConsentOutcome.UNKNOWN,
            durationMillis = 0L,
            trace = emptyList(),
            error = null,
        )
    }
}

/**
 * Converts URL-safe characters to the standard alphabet, restores any missing padding, and returns
 * null rather than throwing on malformed input.
 */
private fun decodeBase64Url(input: String): ByteArray? {
    var padded = input.replace('-', '+').replace('_', '/')
    when (padded.length % 4) {
        0 -> Unit
        // A length of 1 modulo 4 cannot come from whole bytes.
        1 -> return null
        2 -> padded += "=="
        3 -> padded += "="
    }

    val normalized = buildString(padded.length) {
        for (character in padded) {
            if (!character.isBase64WhiteSpace()) {
                append(character)
            }
        }
    }
    // Stripping whitespace can change the length after padding was added, so the length is checked
    // again.
    if (normalized.length % 4 != 0) {
        return null
    }

    val paddingLength = normalized.length - normalized.trimEnd('=').length
    if (paddingLength > 2 || normalized.dropLast(paddingLength).contains('=')) {
        return null
    }

    // Each 4 characters give 3 bytes, less one per '='; for example, "QQ==" gives 1 byte.
    val buffer = ByteArray(((normalized.length / 4) * 3) - paddingLength)
    var outputOffset = 0
    var chunk = 0
    var bits = 0

    for (character in normalized.dropLast(paddingLength)) {
        val value = BASE64_ALPHABET.indexOf(character)
        if (value < 0) {
            return null
        }

        // Each character adds 6 bits, and a byte is emitted once 8 are pending; leftover low bits
        // of the last character are dropped.
        chunk = (chunk shl 6) or value
        bits += 6
        if (bits >= 8) {
            bits -= 8
            buffer[outputOffset++] = ((chunk shr bits) and 0xFF).toByte()
        }
    }

    return buffer
}

private const val TCF_VERSION = 2
private const val BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
private const val PURPOSES_CONSENT_BIT_OFFSET = 152
private const val PURPOSES_CONSENT_BIT_COUNT = 24

private fun Char.isBase64WhiteSpace(): Boolean =
    this == ' ' || this == '\t' || this == '\n' || this == '\r'

// Parses a signed decimal id, returning null for anything that is not a valid Int.
private fun String.parseAtpId(): Int? {
    // Trims leading and trailing characters accepted by isIdWhiteSpace.
    var start = 0
    var end = length - 1
    while (start <= end && isIdWhiteSpace(this[start])) start++
    while (end >= start && isIdWhiteSpace(this[end])) end--

    val trimmed = substring(start, end + 1)
    if (trimmed.isEmpty()) {
        return null
    }

    var negative = false
    var digits = trimmed
    if (digits[0] == '-') {
        negative = true
        digits = digits.substring(1)
    } else if (digits[0] == '+') {
        digits = digits.substring(1)
    }
    if (digits.isEmpty()) {
        return null
    }

    var index = 0
    // Only ASCII digits are accepted after the optional sign.
    while (index < digits.length) {
        val character = digits[index]
        if (character < '0' || character > '9') {
            return null
        }
        index++
    }

    // Stripping leading zeros makes the length check count only significant digits, and "000"
    // becomes "0".
    digits = digits.trimStart('0')
    if (digits.isEmpty()) {
        digits = "0"
    }

    // More than 10 digits cannot fit in an Int, while 10 digits fit in a Long and are
    // range-checked below.
    if (digits.length > 10) {
        return null
    }

    val value = digits.toLong()
    if (negative) {
        val negativeValue = -value
        // "-2147483648" is accepted here, while "2147483648" is rejected in the positive branch.
        if (negativeValue < Int.MIN_VALUE) {
            return null
        }
        return negativeValue.toInt()
    }

    if (value > Int.MAX_VALUE) {
        return null
    }
    return value.toInt()
}

/**
 * Matches space and the control characters from tab through carriage return.
 */
private fun isIdWhiteSpace(character: Char): Boolean =
    character == ' ' || (character >= '\t' && character < '\u000E')
