package com.beltatia.platform.services.campaignattribution

/** Returns true when the string is null or made only of whitespace characters. */
public fun String?.isNullOrWhiteSpace(): Boolean {
    // An empty string skips the loop and returns true, the same as null.
    if (this != null) {
        for (character in this) {
            if (!isWhiteSpaceChar(character)) {
                return false
            }
        }
    }
    return true
}

/**
 * Latin-1 characters are whitespace when they are a space, a control character from tab to
 * carriage return, NEL or a no-break space; other characters when they are space, line or
 * paragraph separators.
 */
public fun isWhiteSpaceChar(character: Char): Boolean =
    if (character <= '\u00ff') {
        character == ' ' || character in '\t'..'\r' || character == '\u0085' || character == '\u00a0'
    } else {
        // Outside Latin-1, only the separator categories count. For example, U+2028 gives true,
        // while a zero-width joiner gives false.
        when (Character.getType(character)) {
            Character.SPACE_SEPARATOR.toInt(),
            Character.LINE_SEPARATOR.toInt(),
            Character.PARAGRAPH_SEPARATOR.toInt(),
            -> true
            else -> false
        }
    }
