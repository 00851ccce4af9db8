/*
 * Checks that a URL is absolute http or https and returns the canonical, percent-escaped form of
 * its path, or null when the URL is rejected. absolutePath trims whitespace, checks the scheme and
 * the "//", and hands the authority to authorityEnd. authorityEnd skips any userinfo, finds the
 * host end through ipv6End, dnsEnd or uncEnd, and checks an optional port. The path slice before
 * '?' or '#' may first pass through escapeUnescapeIri, then canonicalPath resolves dot segments
 * and backslashes with compress and escapes the result with escapeString. Calls share no state;
 * compress edits a char array in place, with a boxed length shared with compressRemove.
 */
package com.beltatia.platform.services.notifications

import kotlin.jvm.internal.Ref

// Extracts the canonical, percent-escaped path of an http(s) URL.
object HttpUrlPath {
    fun absolutePath(url: String): String? {
        if (url.isEmpty() || url.length >= MAX_URI_LENGTH) return null
        var start = 0
        // Leading spaces, tabs, CR and LF are skipped before the scheme is searched for; the first
        // ':' after them ends the scheme.
        while (start < url.length && isLws(url[start])) start++
        val scheme = url.indexOf(':', start)
        if (scheme < 0 || !isHttpScheme(url, start, scheme)) return null

        var bodyStart = scheme + 1
        var end = url.length
        // Trailing whitespace is excluded by lowering end, so it never becomes part of the path.
        while (end > bodyStart && isLws(url[end - 1])) end--
        if (bodyStart + 2 > end || url[bodyStart] != '/' || url[bodyStart + 1] != '/') return null
        // bodyStart now points at the first authority character.
        bodyStart += 2

        val authorityEnd = authorityEnd(url, bodyStart, end) ?: return null
        // authorityEnd returns the end of the host, not of the port, so a ':' here means a port
        // follows; padEnd moves past it to the first '/', '?' or '#'.
        var padEnd = authorityEnd
        if (padEnd < url.length && url[padEnd] == ':') {
            while (padEnd < url.length && url[padEnd] != '/' && url[padEnd] != '?' && url[padEnd] != '#') {
                padEnd++
            }
        }
        // Only a URL containing raw non-ASCII text, a decodable non-ASCII escape run, or an
        // escaped unreserved ASCII character takes the rewriting path. Both checks scan the whole
        // URL, not just the path. The slice stops at the first '?' or '#'.
        val rawPath = if (padEnd >= end) "" else if (hasUnicode(url) || hasEscapedUnreserved(url)) escapeUnescapeIri(url, padEnd, indexOfQueryOrFragment(url, padEnd, end)) else url.substring(padEnd, indexOfQueryOrFragment(url, padEnd, end))
        return canonicalPath(rawPath)
    }

    private fun isLws(c: Char): Boolean = c == ' ' || c == '\n' || c == '\r' || c == '\t'

    /**
     * Compares against a prefix of "https", so length 4 accepts "http" and length 5 accepts
     * "https". Only 'A'..'Z' are folded, by adding 32, so "HtTpS" matches.
     */
    private fun isHttpScheme(url: String, start: Int, end: Int): Boolean {
        val length = end - start
        if (length != 4 && length != 5) return false
        for (i in 0 until length) {
            var c = url[start + i]
            if (c in 'A'..'Z') c += 32
            if (c != "https"[i]) return false
        }
        return true
    }

    /**
     * Returns the index where the host ends, or null. An empty authority, or one that starts with
     * '/', '#' or '?', is rejected at once.
     */
    private fun authorityEnd(url: String, start: Int, end: Int): Int? {
        if (start == end) return null
        if (url[start] == '/' || url[start] == '#' || url[start] == '?') return null
        var authorityStart = start
        // Looks for a userinfo '@' and stops at the first '?', '#', '\\' or '/'; when found, the
        // host starts just after the '@'.
        for (i in start until end) {
            val c = url[i]
            if (i == end - 1 || c == '?' || c == '#' || c == '\\' || c == '/') break
            if (c == '@') {
                authorityStart = i + 1
                break
            }
        }
        val hostEnd = hostEnd(url, authorityStart, end) ?: return null
        // A backslash right after the host rejects the URL.
        if (hostEnd < end && url[hostEnd] == '\\') return null
        // The port must be decimal digits no greater than 65535, followed by '/', '?', '#' or the
        // end. Example: ":8080/" returns hostEnd, ":70000" fails once the value passes 65535, and
        // ":80x" fails on the 'x'. An empty port such as ":/" is accepted.
        if (hostEnd < end && url[hostEnd] == ':') {
            var port = hostEnd + 1
            var digits = 0
            while (port < end) {
                val c = url[port].code
                if (c in 48..57) {
                    digits = digits * 10 + (c - 48)
                    if (digits > 65535) return null
                    port++
                    continue
                }
                if (c == 47 || c == 63 || c == 35) return hostEnd
                return null
            }
        }
        return hostEnd
    }

    private fun hostEnd(url: String, start: Int, end: Int): Int? {
        // Tries a bracketed IPv6 literal first, then dotted DNS-style labels, then uncEnd. A host
        // accepted only by uncEnd may span at most MAX_UNC_HOST_LENGTH chars.
        if (url[start] == '[') ipv6End(url, start + 1, end)?.let { return it }
        dnsEnd(url, start, end)?.let { return it }
        return uncEnd(url, start, end)?.takeIf { it - start <= MAX_UNC_HOST_LENGTH }
    }

    /**
     * Parses from just after '[' and returns the index past ']', or null. pieces counts 16-bit
     * groups, compressed records a single "::", and pieceStart holds the start of the latest hex
     * group.
     */
    private fun ipv6End(url: String, start: Int, end: Int): Int? {
        var p = start
        var pieces = 0
        var currentDigits = 0
        var compressed = false
        // length is 1 after a lone ':' or before any digit and 0 after digits or "::". If the
        // address closes with length 1, as in "[]" or "[1::2:]", it is rejected.
        var length = 1
        var sawIpv4 = false
        var sawPrefix = false
        var pieceStart = 1
        while (true) {
            if (p >= end) {
                p = -1
                break
            }
            val c = url[p]
            // After a '/' prefix, only decimal digits count as part of a group.
            val hex = if (sawPrefix) c in '0'..'9' else c.isHexDigit()
            if (hex) {
                currentDigits++
                length = 0
                p++
                continue
            }
            // A group of more than four hex digits rejects the literal.
            if (currentDigits > 4) return null
            if (currentDigits != 0) {
                pieces++
                pieceStart = p - currentDigits
            }
            var terminator = c
            // A '%' zone suffix is skipped up to ']' or '/'; reaching end first rejects the
            // literal.
            if (terminator == '%') {
                do {
                    p++
                    if (p == end) return null
                } while (url[p] != ']' && url[p] != '/')
                terminator = url[p]
            }
            if (terminator == ']') break
            when {
                terminator == ':' -> {
                    // A ':' preceded by ':' is the "::" compression, which may occur only once.
                    if (p > 0 && url[p - 1] == ':') {
                        if (compressed) return null
                        compressed = true
                        length = 0
                    } else {
                        length = 1
                    }
                }
                // A '/' starts the prefix length, but only after at least one group and only once.
                terminator == '/' && pieces != 0 && !sawPrefix -> {
                    sawPrefix = true
                    length = 1
                }
                terminator == '.' && !sawIpv4 -> {
                    // The IPv4 parse restarts at pieceStart and rereads the digits before the dot.
                    // That group was already counted once, so this increment makes the dotted quad
                    // worth two groups. p lands on the ']', '/' or '%' that ends it, and the loop
                    // handles that char without advancing.
                    val ipv4End = ipv4InIpv6End(url, pieceStart, end) ?: return null
                    p = ipv4End
                    pieces++
                    currentDigits = 0
                    sawIpv4 = true
                    continue
                }
                else -> return null
            }
            p++
            currentDigits = 0
        }
        // The prefix must be one or two decimal digits; they were counted as a group, so a full
        // address with a prefix needs nine pieces.
        if (sawPrefix && currentDigits !in 1..2) return null
        val maxPieces = 8 + if (sawPrefix) 1 else 0
        // Without "::" exactly maxPieces groups are required, and with it fewer. Example:
        // "[1:2:3:4:5:6:7:8]" has 8 groups and passes, and "[::1]" has 1 compressed group and
        // passes. p < 0 means no ']' was found.
        return if (length != 0 || currentDigits > 4 || (compressed && pieces >= maxPieces) || (!compressed && pieces != maxPieces) || p < 0) null else p + 1
    }

    private fun ipv4InIpv6End(url: String, start: Int, end: Int): Int? {
        var p = start
        var octets = 0
        var radix = 0
        var value = 0
        var leadingZero = false
        while (p < end) {
            val c = url[p].code
            when (c) {
                93, 47, 37 -> return if (octets == 3 && radix != 0) p else null
                in 48..57 -> {
                    // "00" is rejected at once, and an octet such as "01" is rejected when its dot
                    // is reached, because its value is non-zero after a leading zero.
                    if (radix == 0 && c == 48) {
                        if (p + 1 < end && url[p + 1] == '0') return null
                        leadingZero = true
                    }
                    value = value * 10 + (c - 48)
                    if (value > 255) return null
                    radix = 1
                }
                46 -> {
                    if (radix == 0 || (value != 0 && leadingZero)) return null
                    octets++
                    radix = 0
                    value = 0
                    leadingZero = false
                }
                else -> return null
            }
            p++
        }
        return if (octets != 3 || radix == 0) null else p
    }

    /**
     * Returns the index of the first '/', '\\', ':', '?' or '#', or end, when every label in
     * between is valid. Labels are split by '.' or the three full-stop variants U+3002, U+FF0E and
     * U+FF61.
     */
    private fun dnsEnd(url: String, start: Int, end: Int): Int? {
        var p = start
        var shortEnd = end
        for (i in start until end) {
            if (url[i].isHostTerminator()) {
                shortEnd = i
                break
            }
        }
        if (shortEnd == p) return null
        while (true) {
            var labelEnd = p
            var length = 0
            var nonAscii = false
            while (labelEnd < shortEnd) {
                val c = url[labelEnd]
                if (c == '.' || c == '\u3002' || c == '\uff0e' || c == '\uff61') break
                // A label's length counts chars above U+00FF twice and adds 4 once if it has any
                // char from U+00A0 up. Example: "münchen" scores 7 + 4 = 11. Thirty chars above
                // U+00FF score 64 and exceed the 63 limit.
                length = if (c.code > 0xff) length + 2 else length + 1
                if (c.code >= 0xa0) nonAscii = true
                labelEnd++
            }
            // An empty label, as in ".a" or "a..b", rejects the name.
            if (p == labelEnd) return null
            if (nonAscii) length += 4
            if (length > 63) return null
            // The first char must be an ASCII letter or digit; later chars may also be '-' or '_'.
            // Any char from U+00A0 up is accepted in any position.
            if (url[p].code < 0xa0 && !url[p].isAsciiLetterOrDigit()) return null
            p++
            while (p < labelEnd) {
                val c = url[p]
                if (c.code < 0xa0 && !c.isAsciiLetterOrDigit() && c != '-' && c != '_') return null
                p++
            }
            // Steps over the separator, so a trailing dot still ends the name.
            p++
            if (p >= shortEnd) return shortEnd
        }
    }

    /**
     * Fallback host check for names dnsEnd rejects, using Unicode letters. Example: "-x.1" fails
     * dnsEnd because of its leading '-' but passes here. The first label must contain a letter,
     * '-' or '_' and may otherwise contain only digits.
     */
    private fun uncEnd(url: String, start: Int, end0: Int): Int? {
        if (start == end0) return null
        var labelHasLetter = false
        var i = start
        var end = end0
        while (i < end) {
            val c = url[i]
            if (c.isHostTerminator()) {
                end = i
                break
            }
            if (c == '.') {
                i++
                break
            }
            if (c.isLetter() || c == '-' || c == '_') {
                labelHasLetter = true
            } else if (c !in '0'..'9') {
                return null
            }
            i++
        }
        if (!labelHasLetter) return null
        // In later labels a digit or letter marks the label, a '-' or '_' may not come before that
        // mark, and two dots in a row are rejected.
        while (i < end) {
            val c = url[i]
            if (c.isHostTerminator()) {
                end = i
                break
            }
            if (c == '.') {
                if (!labelHasLetter || (i - 1 >= start && url[i - 1] == '.')) return null
                labelHasLetter = false
                i++
                continue
            }
            if (c == '-' || c == '_') {
                if (!labelHasLetter) return null
            } else if (c.isLetter()) {
                labelHasLetter = true
            } else if (c !in '0'..'9') {
                return null
            } else {
                labelHasLetter = true
            }
            i++
        }
        // Accepts when the name ends with a dot or its last label was marked.
        return end.takeIf { if (i - 1 >= start && url[i - 1] == '.') true else labelHasLetter }
    }

    private fun Char.isHostTerminator(): Boolean = this == '/' || this == '\\' || this == ':' || this == '?' || this == '#'

    private fun Char.isHexDigit(): Boolean = this in '0'..'9' || this in 'A'..'F' || this in 'a'..'f'

    private fun Char.isAsciiLetterOrDigit(): Boolean = this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9'

    private fun indexOfQueryOrFragment(url: String, start: Int, end: Int): Int {
        for (i in start until end) if (url[i] == '?' || url[i] == '#') return i
        return end
    }

    class EscapedRun(val bytes: IntArray, val end: Int)

    /**
     * Rewrites the path slice. Escapes that decode to plain ASCII are unescaped unless they decode
     * to '%', a path delimiter or a char in isNotSafeForUnescape. Valid UTF-8 escape runs become
     * characters, raw non-ASCII is checked char by char, and anything outside the IRI ranges is
     * escaped as UTF-8.
     */
    private fun escapeUnescapeIri(url: String, start: Int, end: Int): String {
        val out = StringBuilder(end - start)
        var i = start
        while (i < end) {
            var c = url[i]
            // A '%' without two following chars inside the slice falls through and is copied as a
            // plain ASCII char.
            if (c == '%' && i + 2 < end) {
                val unescaped = escapedAscii(url[i + 1], url[i + 2])
                if (unescaped != NOT_ESCAPED && unescaped != '%' && !unescaped.isReservedInPath() && !unescaped.isNotSafeForUnescape()) {
                    if (unescaped.code <= 127) {
                        out.append(unescaped)
                        i += 3
                    } else {
                        // Bytes 0x80..0x9F never get here because isNotSafeForUnescape rejects
                        // them. Example: "%C3%A9" gathers bytes C3 A9, decodes them to U+00E9, and
                        // appends 'é'. A run with no valid scalar is copied unchanged.
                        val run = escapedRun(url, i, end)
                        val scalars = decodeUtf8(run.bytes)
                        if (scalars.any { it is Utf8Item.Scalar }) appendIriItems(out, scalars) else out.append(url, i, run.end)
                        i = run.end
                    }
                } else {
                    out.append(url, i, i + 3)
                    i += 3
                }
            } else if (c.code <= 127) {
                out.append(c)
                i++
            } else {
                i = appendIriCharacter(out, url, i, end)
            }
        }
        return out.toString()
    }

    /**
     * NOT_ESCAPED is U+FFFF, a value two hex digits can never produce, since their highest is
     * 0xFF.
     */
    private fun escapedAscii(high: Char, low: Char): Char = if (high.isHexDigit() && low.isHexDigit()) ((Character.digit(high, 16) shl 4) + Character.digit(low, 16)).toChar() else NOT_ESCAPED

    /**
     * The caller has already checked that the first triplet is valid hex. The run then takes each
     * following triplet whose value is at least 0x80, and end is the index just after the last
     * triplet taken.
     */
    private fun escapedRun(s: String, start: Int, end: Int): EscapedRun {
        val bytes = ArrayList<Int>()
        bytes.add(escapedAscii(s[start + 1], s[start + 2]).code)
        var i = start + 3
        while (i < end && s[i] == '%' && i + 2 < end) {
            val c = escapedAscii(s[i + 1], s[i + 2])
            if (c == NOT_ESCAPED || c.code < 0x80) break
            bytes.add(c.code)
            i += 3
        }
        return EscapedRun(bytes.toIntArray(), i)
    }

    sealed class Utf8Item {
        class Scalar(val codePoint: Int) : Utf8Item()
        class Invalid(val byte: Int) : Utf8Item()
    }

    /**
     * Each lead byte gives the count of continuation bytes and the allowed range of the first one.
     * The narrower ranges for E0, ED, F0 and F4 rule out overlong forms, surrogate code points and
     * values above U+10FFFF. Bytes C0, C1, F5..FF and stray continuation bytes become Invalid.
     */
    private fun decodeUtf8(bytes: IntArray): List<Utf8Item> {
        val items = ArrayList<Utf8Item>()
        var i = 0
        while (i < bytes.size) {
            val leader = bytes[i]
            val info = when {
                leader in 0xc2..0xdf -> Triple(1, 0x80, 0xbf)
                leader == 0xe0 -> Triple(2, 0xa0, 0xbf)
                leader in 0xe1..0xec || leader == 0xee || leader == 0xef -> Triple(2, 0x80, 0xbf)
                leader == 0xed -> Triple(2, 0x80, 0x9f)
                leader == 0xf0 -> Triple(3, 0x90, 0xbf)
                leader in 0xf1..0xf3 -> Triple(3, 0x80, 0xbf)
                leader == 0xf4 -> Triple(3, 0x80, 0x8f)
                else -> Triple(0, 0, 0)
            }
            val extra = info.first
            // i + extra < size checks that every continuation byte is present before any is read.
            // For extra = 1 the range 2..1 below is empty.
            var valid = extra > 0 && i + extra < bytes.size && bytes[i + 1] in info.second..info.third
            for (j in 2..extra) {
                if (!valid) break
                valid = bytes[i + j] in 0x80..0xbf
            }
            if (valid) {
                // The mask keeps 5, 4 or 3 payload bits for 1, 2 or 3 continuation bytes. Example:
                // C3 A9 gives 0x03, then (0x03 shl 6) or 0x29 = 0xE9.
                var scalar = leader and (0xff shr (extra + 2))
                for (j in 1..extra) scalar = (scalar shl 6) or (bytes[i + j] and 0x3f)
                items.add(Utf8Item.Scalar(scalar))
                i += extra + 1
            } else {
                // Only the lead byte is consumed, so the bytes after it are tried again as lead
                // bytes.
                items.add(Utf8Item.Invalid(leader))
                i++
            }
        }
        return items
    }

    /**
     * Invalid bytes are escaped again, scalars outside the IRI ranges are escaped as UTF-8, and
     * bidirectional control marks are dropped.
     */
    private fun appendIriItems(out: StringBuilder, items: List<Utf8Item>) {
        for (item in items) {
            when (item) {
                is Utf8Item.Invalid -> appendEscaped(out, item.byte)
                is Utf8Item.Scalar -> if (!item.codePoint.isInIriRange()) {
                    for (b in encodeUtf8(item.codePoint)) appendEscaped(out, b)
                } else if (!item.codePoint.isBidiControl()) out.appendCodePoint(item.codePoint)
            }
        }
    }

    /**
     * These three bytes are escaped in place of a surrogate with no partner, and encodeUtf8
     * returns them for surrogate code points.
     */
    private val REPLACEMENT_BYTES = intArrayOf(0xef, 0xbf, 0xbd)

    /**
     * Returns the index after the consumed chars: two for a surrogate pair, one otherwise. A pair
     * inside the IRI ranges is kept as it is; otherwise its UTF-8 is escaped.
     */
    private fun appendIriCharacter(out: StringBuilder, url: String, i: Int, end: Int): Int {
        val c = url[i]
        if (c.isHighSurrogate() && i + 1 < end && url[i + 1].isLowSurrogate()) {
            val scalar = Character.toCodePoint(c, url[i + 1])
            if (scalar.isInIriRange()) {
                out.append(c)
                out.append(url[i + 1])
            } else {
                for (b in encodeUtf8(scalar)) appendEscaped(out, b)
            }
            return i + 2
        }
        if (c.isSurrogate()) {
            for (b in REPLACEMENT_BYTES) appendEscaped(out, b)
        } else if (!c.code.isInIriRange()) {
            for (b in encodeUtf8(c.code)) appendEscaped(out, b)
        } else if (!c.code.isBidiControl()) out.append(c)
        return i + 1
    }

    /**
     * Standard UTF-8 encoding. Example: 0xE9 gives 0xC0 or 0x03 = C3 and 0x80 or 0x29 = A9.
     */
    private fun encodeUtf8(codePoint: Int): IntArray = when {
        codePoint < 0x80 -> intArrayOf(codePoint)
        codePoint < 0x800 -> intArrayOf(0xc0 or (codePoint shr 6), 0x80 or (codePoint and 0x3f))
        codePoint in 0xd800..0xdfff -> REPLACEMENT_BYTES
        codePoint < 0x10000 -> intArrayOf(0xe0 or (codePoint shr 12), 0x80 or ((codePoint shr 6) and 0x3f), 0x80 or (codePoint and 0x3f))
        else -> intArrayOf(0xf0 or (codePoint shr 18), 0x80 or ((codePoint shr 12) and 0x3f), 0x80 or ((codePoint shr 6) and 0x3f), 0x80 or (codePoint and 0x3f))
    }

    /**
     * Joins valid surrogate pairs into one code point; a lone surrogate goes through the Int
     * overload and yields REPLACEMENT_BYTES.
     */
    private fun encodeUtf8(text: String, start: Int, end: Int): List<Int> {
        val bytes = ArrayList<Int>()
        var i = start
        while (i < end) {
            val c = text[i]
            if (c.isHighSurrogate() && i + 1 < end && text[i + 1].isLowSurrogate()) {
                for (b in encodeUtf8(Character.toCodePoint(c, text[i + 1]))) bytes.add(b)
                i += 2
                continue
            }
            for (b in encodeUtf8(c.code)) bytes.add(b)
            i++
        }
        return bytes
    }

    /**
     * In the BMP only U+00A0..U+D7FF, U+F900..U+FDCF and U+FDF0..U+FFEF qualify. In higher planes
     * below U+E0000 the last two code points of each plane are excluded. U+E0000..U+E0FFF are
     * excluded, and U+E1000..U+EFFFD qualify.
     */
    private fun Int.isInIriRange(): Boolean = if (this < 0x10000) {
        this in 0xa0..0xd7ff || this in 0xf900..0xfdcf || this in 0xfdf0..0xffef
    } else if (this < 0xe1000) {
        this < 0xe0000 && (this and 0xffff) <= 0xfffd
    } else this <= 0xefffd

    /**
     * The left-to-right and right-to-left marks plus the embedding and override controls
     * U+202A..U+202E.
     */
    private fun Int.isBidiControl(): Boolean = this == 0x200e || this == 0x200f || this in 0x202a..0x202e

    /**
     * Within ';'..'@', OR-ing with 2 gives 62 only for '<' (60) and '>' (62). So those two may be
     * unescaped, while ';', '=', '?' and '@' stay escaped.
     */
    private fun Char.isNotSafeForUnescape(): Boolean =
        this.code <= 0x1f || this in '\u007f'..'\u009f' || (this in ';'..'@' && (this.code or 2) != 62) || this in '#'..'&' || this == '+' || this == ',' || this == '/' || this == '\\'
    private fun Char.isReservedInPath(): Boolean = this == '/' || this == '?' || this == '#' || this == '[' || this == ']'

    /**
     * Writes only the low 8 bits of value, as uppercase hex.
     */
    private fun appendEscaped(out: StringBuilder, value: Int) {
        out.append('%').append(HEX_UPPER[value shr 4 and 0x0f]).append(HEX_UPPER[value and 0x0f])
    }

    /**
     * A first hex digit of 0..7 limits matches to ASCII. Example: "%7E" decodes to '~' and returns
     * true.
     */
    private fun hasEscapedUnreserved(url: String): Boolean {
        for (i in 0 until url.length - 2) {
            if (url[i] == '%' && url[i + 1] in '0'..'7') {
                val byte = escapedAscii(url[i + 1], url[i + 2])
                if (byte != NOT_ESCAPED && byte.isRfc3986Unreserved()) return true
            }
        }
        return false
    }

    /**
     * True for a malformed '%', a control char or space, '"', any char above 'z' except '~', or
     * one of "[\\]^<>`". Valid escapes are skipped as units.
     */
    private fun hasCharacterToEscape(path: String): Boolean {
        var i = 0
        while (i < path.length) {
            val c = path[i]
            if (c == '%') {
                if (i + 2 >= path.length || escapedAscii(path[i + 1], path[i + 2]) == NOT_ESCAPED) return true
                i += 3
            } else if (c <= ' ' || c == '"' || (c > 'z' && c != '~') || "[\\]^<>`".contains(c)) return true
            else i++
        }
        return false
    }

    /**
     * A non-ASCII escape run counts only if at least one valid UTF-8 scalar decodes from it, so a
     * lone "%FF" does not count.
     */
    private fun hasUnicode(url: String): Boolean {
        var i = 0
        while (i < url.length) {
            val c = url[i]
            if (c.code > 0x7f) return true
            if (c == '%' && i + 2 < url.length) {
                val escaped = escapedAscii(url[i + 1], url[i + 2])
                if (escaped != NOT_ESCAPED) {
                    if (escaped.code <= 0x7f) {
                        i += 3
                    } else {
                        val run = escapedRun(url, i, url.length)
                        if (decodeUtf8(run.bytes).any { it is Utf8Item.Scalar }) return true
                        i = run.end
                    }
                    continue
                }
            }
            i++
        }
        return false
    }

    private fun Char.isRfc3986Unreserved(): Boolean =
        isAsciiLetterOrDigit() || this == '-' || this == '.' || this == '_' || this == '~'

    private fun Char.isReservedOrUnreserved(): Boolean =
        isRfc3986Unreserved() || ":/?#[]@!\$&'()*+,;=".contains(this)

    /**
     * ASCII reserved and unreserved chars pass through except '?' and '#'. Other ASCII chars are
     * escaped, a valid escape is kept, and a malformed '%' becomes "%25". Example: "a b%zz" gives
     * "a%20b%25zz". Returns null only for a high surrogate that cannot be paired.
     */
    private fun escapeString(path: String): String? {
        val out = StringBuilder(path.length)
        var i = 0
        while (i < path.length) {
            val c = path[i]
            val next: Int
            if (c.code <= 0x7f) {
                if (c != '%') {
                    if (c != '?' && c != '#' && c.isReservedOrUnreserved()) out.append(c) else appendEscaped(out, c.code)
                    i++
                    continue
                }
                if (i + 2 >= path.length || escapedAscii(path[i + 1], path[i + 2]) == NOT_ESCAPED) {
                    appendEscaped(out, '%'.code)
                    i++
                    continue
                }
                next = i + 3
                out.append(path, i, next)
            } else {
                // Escape a bounded run of non-ASCII characters, keeping a trailing surrogate pair together
                val limit = minOf(path.length - i, MAX_UNICODE_GROUP)
                var count = 1
                while (count < limit && path[i + count].code > 0x7f) count++
                if (path[i + count - 1].isHighSurrogate()) {
                    // A high surrogate that stands alone at the start of a group, or that ends the
                    // path, cannot be paired, so the whole path is rejected.
                    if (count == 1 || count == path.length - i) return null
                    count++
                }
                next = i + count
                for (b in encodeUtf8(path, i, next)) appendEscaped(out, b)
            }
            i = next
        }
        return out.toString()
    }

    /**
     * An empty path becomes "/", and a path not starting with '/' or '\\' gets "/" prepended. Only
     * paths that needsCompression flags go through compress, which works past the added prefix.
     */
    private fun canonicalPath(path: String): String? {
        if (path.isEmpty()) return "/"
        val relative = path[0] != '/' && path[0] != '\\'
        if (!path.needsCompression()) return escapeString(path)?.let { if (relative) "/$it" else it }
        val workingPath = (if (relative) "/$path" else path).toCharArray()
        val start = if (relative) 1 else 0
        val compressed = compress(workingPath, start, workingPath.size) ?: return null
        if (compressed < start) {
            // If compression shrinks the text below the added prefix, that text is returned
            // unescaped. This needs a non-negative length, no backslash in the original and
            // nothing left to escape.
            if (compressed < 0 || path.contains('\\') || hasCharacterToEscape(path)) return null
            return String(workingPath, 0, compressed)
        }
        if (workingPath[start] == '\\') workingPath[start] = '/'
        val escaped = escapeString(String(workingPath, start, compressed - start)) ?: return null
        return String(workingPath, 0, start) + escaped
    }

    /**
     * True for any backslash, a slash followed by a slash or backslash, or a dot at the end or
     * followed by '.', '/' or '\\'. Valid escapes are skipped, so "%2E" is not taken for a dot.
     * Example: "/a/./b" is true and "/a.b" is false.
     */
    private fun String.needsCompression(): Boolean {
        var i = 0
        while (i < length) {
            val c = this[i]
            val next = if (i + 1 < length) this[i + 1] else null
            if (c == '\\') return true
            if (c == '/') {
                if (next == '/' || next == '\\') return true
            } else if (c == '.') {
                if (next == null || next == '.' || next == '/' || next == '\\') return true
            } else if (c == '%' && i + 2 < length && escapedAscii(this[i + 1], this[i + 2]) != NOT_ESCAPED) i += 2
            i++
        }
        return false
    }

    // Resolves dot segments in place, scanning backwards; returns the new length or null on failure.
    private fun compress(dest: CharArray, start: Int, initialLength: Int): Int? {
        // The length is boxed so that compressRemove can shrink it in place of the caller.
        val end = Ref.IntRef().apply { element = initialLength }
        // slashes and parents count the current run of slashes and of dots. slashEnd is the slash
        // that closes the segment being scanned, 0 if none. dotStart counts ".." segments whose
        // preceding segment is still to be removed.
        var slashes = 0
        var parents = 0
        var i = end.element - 1
        var slashEnd = 0
        var dotStart = 0
        while (i != start - 1) {
            var c = dest[i]
            if (c == '\\') {
                dest[i] = '/'
                c = '/'
            }
            if (c == '/') slashes++
            else {
                if (slashes > 1) slashEnd = i + 1
                slashes = 0
            }
            if (c == '.') parents++
            else {
                if (parents != 0) {
                    // A run of one or two dots between a slash and slashEnd, or the buffer end, is
                    // a "." or ".." segment and is cut out. Example: "/a/../b" removes "../",
                    // giving "/a/b" with dotStart 1. At index 0 the pending ".." then removes
                    // "a/", leaving "/b".
                    if (c == '/' && (slashEnd == i + parents + 1 || slashEnd == 0 && i + parents + 1 == end.element) && parents <= 2) {
                        if (!compressRemove(end, dest, i + 1, i + 1 + parents + if (slashEnd == 0) 0 else 1)) return null
                        if (parents == 2) dotStart++
                        parents = 0
                        slashEnd = i
                        i--
                        continue
                    }
                    parents = 0
                }
                if (c == '/') {
                    // When a ".." is pending, the segment that ends at slashEnd is removed along
                    // with its closing slash.
                    if (dotStart != 0) {
                        dotStart--
                        slashEnd++
                        if (!compressRemove(end, dest, i + 1, slashEnd)) return null
                    }
                    slashEnd = i
                }
            }
            i--
        }
        i = end.element
        // After the scan, leading segments that reached the start are trimmed. Leftover ".."
        // counts apply when the path does not begin with '/', and a leading dot run followed by a
        // slash, or filling the path, is removed.
        if (i > start && slashes <= 1) {
            if (dotStart != 0 && dest[start] != '/') {
                if (slashEnd + 1 > i) return null
                System.arraycopy(dest, slashEnd + 1, dest, start, i - slashEnd - 1)
                end.element -= slashEnd + 1
            } else if (parents != 0) {
                if (slashEnd == parents + 1 || slashEnd == 0 && parents + 1 == i) {
                    if (parents + (if (slashEnd == 0) 0 else 1) > i) return null
                    System.arraycopy(dest, parents + (if (slashEnd == 0) 0 else 1), dest, start, i - parents - (if (slashEnd == 0) 0 else 1))
                    end.element -= parents + if (slashEnd == 0) 0 else 1
                }
            }
        }
        return end.element
    }

    /**
     * Shifts the tail left over begin..goal and lowers the shared length. A range outside
     * begin..length returns false, and compress returns null.
     */
    private fun compressRemove(end: Ref.IntRef, s: CharArray, begin: Int, goal: Int): Boolean {
        if (goal < begin || goal > end.element) return false
        System.arraycopy(s, goal, s, begin, end.element - goal)
        end.element -= goal - begin
        return true
    }

    private const val NOT_ESCAPED = '\uFFFF'
    /**
     * absolutePath rejects input at or above this length.
     */
    private const val MAX_URI_LENGTH = 65_520
    /**
     * The most non-ASCII chars escapeString encodes in one group, plus one when a surrogate pair
     * would be split.
     */
    private const val MAX_UNICODE_GROUP = 39
    /**
     * The most chars allowed for a host that only uncEnd accepts.
     */
    private const val MAX_UNC_HOST_LENGTH = 256
    private const val HEX_UPPER = "0123456789ABCDEF"
}
