package com.beltatia.platform.services.accountrecovery

import java.math.BigInteger

/**
 * Maps every [ProviderType] to its raw value, display name and canonical name, and parses provider
 * names or raw numbers into a [ProviderTypeValue].
 *
 * Names may be combined with commas; their raw values are then combined as flags.
 */
internal object ProviderTypes {
    /**
     * parseEnum ORs these values together when names are joined with commas. For example,
     * "DeviceId,Dummy" gives 4 or 99 = 103, which matches no entry here, so typeOf(103) returns
     * null.
     */
    private val rawValues: Map<ProviderType, Int> = mapOf(
        ProviderType.GAME_CENTER to 0,
        ProviderType.GOOGLE_PLAY_GAMES to 1,
        ProviderType.FACEBOOK to 2,
        ProviderType.SIGN_IN_WITH_APPLE to 3,
        ProviderType.DEVICE_ID to 4,
        ProviderType.SIGN_IN_WITH_GOOGLE to 5,
        ProviderType.GOOGLE_PLAY_GAMES_LEGACY to 6,
        ProviderType.DUMMY to 99,
        ProviderType.TEST to 100,
    )

    private val displayNames: Map<ProviderType, String> = mapOf(
        ProviderType.GAME_CENTER to "GameCenter",
        ProviderType.GOOGLE_PLAY_GAMES to "GooglePlayGames",
        ProviderType.FACEBOOK to "Facebook",
        ProviderType.SIGN_IN_WITH_APPLE to "SignInWithApple",
        ProviderType.DEVICE_ID to "DeviceId",
        ProviderType.SIGN_IN_WITH_GOOGLE to "SignInWithGoogle",
        ProviderType.GOOGLE_PLAY_GAMES_LEGACY to "GooglePlayGamesLegacy",
        ProviderType.DUMMY to "Dummy",
        ProviderType.TEST to "Test",
    )

    /**
     * Sorted by raw value rather than by enum declaration order, so GAME_CENTER comes first and
     * TEST last.
     */
    fun all(): List<ProviderType> = ProviderType.entries.sortedBy(::rawValueOf)

    /** Like [parse], but returns null when a number does not fit into 32 bits. */
    fun from(name: String): ProviderTypeValue? =
        try {
            // Only overflow is turned into null here; unknown names already yield null from parse.
            parse(name)
        } catch (e: ProviderTypeOverflowException) {
            null
        }

    /**
     * Aliases are matched against the whole, untrimmed, lowercased input, so an alias with
     * surrounding spaces or inside a comma list is not rewritten.
     */
    @Throws(ProviderTypeOverflowException::class)
    fun parse(name: String): ProviderTypeValue? {
        // Canonical names are mapped onto the matching display names.
        val normalized = when (val lowercased = name.lowercase()) {
            "googleplay" -> "googleplaygames"
            "googlesignin" -> "signinwithgoogle"
            "dummyemail" -> "dummy"
            "appleid" -> "signinwithapple"
            else -> lowercased
        }
        return parseEnum(normalized)?.let { ProviderTypeValue(it) }
    }

    /**
     * Parses either a signed 32-bit number or a comma-separated list of display names, whose raw
     * values are combined with a bitwise or. Returns null when any name is unknown.
     */
    @Throws(ProviderTypeOverflowException::class)
    private fun parseEnum(value: String): Int? {
        var result = 0
        val trimmed = value.trim()
        if (trimmed.isEmpty()) {
            return null
        }
        val first = trimmed[0]
        // A leading digit or sign tries the number path first. If that fails, as with "1a", the
        // lookup falls through to the names, where it finds no match and returns null.
        if (first.isDigit() || first == '-' || first == '+') {
            parseInt32(trimmed)?.let { return it }
        }
        // An empty part, as in "Facebook,", matches no display name and makes the whole result
        // null.
        for (part in trimmed.split(',')) {
            val partName = part.trim()
            val type = displayNames.entries
                .firstOrNull { it.value.equals(partName, ignoreCase = true) }
                ?.key
                ?: return null
            result = result or rawValueOf(type)
        }
        return result
    }

    /** Returns null when [text] is not a number and throws when it does not fit into an [Int]. */
    @Throws(ProviderTypeOverflowException::class)
    private fun parseInt32(text: String): Int? {
        // The sign is removed only for the digit check; BigInteger parses the text with its sign.
        val digits = if (text[0] != '+' && text[0] != '-') text else text.substring(1)
        if (digits.isEmpty()) {
            return null
        }
        // Only ASCII digits pass, although isDigit above also accepts other Unicode digits.
        for (ch in digits) {
            if (ch !in '0'..'9') {
                return null
            }
        }
        // BigInteger range-checks any number of digits without overflow: "-2147483648" gives
        // Int.MIN_VALUE, while "2147483648" throws.
        val number = BigInteger(text)
        if (number >= BigInteger.valueOf(Int.MIN_VALUE.toLong()) &&
            number <= BigInteger.valueOf(Int.MAX_VALUE.toLong())
        ) {
            return number.toInt()
        }
        throw ProviderTypeOverflowException(text)
    }

    /**
     * getValue throws NoSuchElementException for a type missing from rawValues.
     */
    fun rawValueOf(type: ProviderType): Int = rawValues.getValue(type)

    fun toCanonicalString(type: ProviderType): String = when (type) {
        ProviderType.GAME_CENTER -> "gamecenter"
        // Both Google Play types share one canonical name, which parse maps back to
        // GOOGLE_PLAY_GAMES only.
        ProviderType.GOOGLE_PLAY_GAMES, ProviderType.GOOGLE_PLAY_GAMES_LEGACY -> "googleplay"
        ProviderType.FACEBOOK -> "facebook"
        ProviderType.SIGN_IN_WITH_APPLE -> "appleid"
        ProviderType.DUMMY -> "dummyemail"
        ProviderType.SIGN_IN_WITH_GOOGLE -> "googlesignin"
        else -> toDisplayString(type).lowercase()
    }

    /**
     * With no matching type, the raw number is written, and parse reads it back as that number.
     */
    fun toCanonicalString(value: ProviderTypeValue): String =
        value.type?.let { toCanonicalString(it) } ?: value.rawValue.toString()

    fun toDisplayString(type: ProviderType): String = displayNames.getValue(type)

    fun toDisplayString(value: ProviderTypeValue): String =
        value.type?.let { toDisplayString(it) } ?: value.rawValue.toString()

    fun typeOf(rawValue: Int): ProviderType? = rawValues.entries
        .firstNotNullOfOrNull { (type, existingRawValue) -> type.takeIf { existingRawValue == rawValue } }
}
