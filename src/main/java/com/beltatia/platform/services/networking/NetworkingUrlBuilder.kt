package com.beltatia.platform.services.networking

import com.beltatia.platform.api.networking.NetworkingQueryParameter

internal object NetworkingUrlBuilder {
    /**
     * Groups: 1 is the scheme before ':', 2 the authority after "//", 3 the path, 4 the query
     * after '?', 5 the fragment after '#'. Every part is optional, and DOT_MATCHES_ALL lets the
     * fragment span line breaks.
     */
    private val URL_PATTERN =
        Regex(
            """^(?:([A-Za-z][A-Za-z0-9+.\-]*):)?(?://([^/?#]*))?([^?#]*)(?:\?([^#]*))?(?:#(.*))?$""",
            RegexOption.DOT_MATCHES_ALL,
        )
    private const val AUTHORITY_DELIMITER = "://"
    private const val NO_AUTHORITY_DELIMITER = ":"
    private const val ROOT_PATH = "/"
    private const val DEFAULT_SCHEME = "http"
    private const val HTTP_DEFAULT_PORT = 80
    private const val HTTPS_DEFAULT_PORT = 443
    private const val NO_PORT = -1
    private const val URL_TRIMMED_CHARACTERS = " \t\n\r"
    private const val PATH_ESCAPED_CHARACTERS = "\t\n\r"
    private const val QUERY_ESCAPED_CHARACTERS = "\t\n\r{}|^`\\\"<>"
    private const val QUERY_SAFE_CHARACTERS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~!\$'()*,;:@/?[]"
    private const val HOST_SAFE_CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789-._~!\$&'()*+,;=%[]:"
    private const val HEX_DIGITS = "0123456789ABCDEF"
    private const val QUERY_VALUE_SEPARATOR = ", "

    fun build(
        url: String,
        queryParameters: List<NetworkingQueryParameter>,
        normalizeDefaultPort: Boolean,
    ): ResolvedUrl? {
        var startIndex = 0
        var endInclusive = url.lastIndex
        var seenNonWhitespace = false

        // Trim the characters in URL_TRIMMED_CHARACTERS from both ends.
        while (startIndex <= endInclusive) {
            val character = url[if (seenNonWhitespace) endInclusive else startIndex]
            if (character in URL_TRIMMED_CHARACTERS) {
                if (seenNonWhitespace) {
                    endInclusive -= 1
                } else {
                    startIndex += 1
                }
                continue
            }
            // The first non-trimmed character switches the scan to the end. For " \ta b\n",
            // startIndex stops at 2, then endInclusive drops from 5 to 4, leaving "a b".
            if (!seenNonWhitespace) {
                seenNonWhitespace = true
                continue
            }
            break
        }

        val normalizedUrl = url.substring(startIndex, endInclusive + 1)
        val parts = parse(normalizedUrl)
        if (!parts.hasAuthority || !host(parts.host)) {
            return null
        }

        val query = query(parts.query, queryParameters)
        val port = port(parts.scheme, parts.port, normalizeDefaultPort)
        return ResolvedUrl(
            url = buildString {
                append(parts.scheme)
                append(if (parts.hasAuthority) AUTHORITY_DELIMITER else NO_AUTHORITY_DELIMITER)
                parts.userInfo?.let {
                    append(it)
                    append('@')
                }
                append(parts.host)
                if (port != NO_PORT) {
                    append(':').append(port)
                }
                // An empty path after an authority becomes "/". Otherwise backslashes turn into
                // '/' before tab, newline, carriage return and malformed '%' are escaped.
                append(
                    if (parts.hasAuthority && parts.path.isEmpty()) {
                        ROOT_PATH
                    } else {
                        wire(parts.path.replace('\\', '/'), PATH_ESCAPED_CHARACTERS)
                    },
                )
                // A trailing '?' with no query text and no parameters is dropped, because the
                // joined query is empty.
                if (query.isNotEmpty()) {
                    append('?').append(query)
                }
                // The fragment is appended exactly as parsed, without escaping.
                parts.fragment?.let {
                    append('#').append(it)
                }
            },
            host = parts.host,
        )
    }

    private fun parse(url: String): UrlParts {
        val match =
            URL_PATTERN.matchEntire(url)
                ?: return UrlParts(
                    scheme = DEFAULT_SCHEME,
                    hasAuthority = false,
                    userInfo = null,
                    host = "",
                    port = null,
                    path = url,
                    query = null,
                    fragment = null,
                )

        // Without a scheme, retry as if the URL started with the default scheme and authority.
        if (match.groupValues[1].isEmpty()) {
            val retried = URL_PATTERN.matchEntire("$DEFAULT_SCHEME$AUTHORITY_DELIMITER$url")
            if (retried != null) {
                return components(retried)
            }
            return UrlParts(
                scheme = DEFAULT_SCHEME,
                hasAuthority = true,
                userInfo = null,
                host = url.lowercase(),
                port = null,
                path = "",
                query = null,
                fragment = null,
            )
        }

        return components(match)
    }

    private fun components(match: MatchResult): UrlParts {
        val authority = match.groups[2]?.value?.let(::authority)
        return UrlParts(
            scheme = match.groupValues[1].lowercase(),
            hasAuthority = authority != null,
            userInfo = authority?.userInfo,
            host = authority?.host ?: "",
            port = authority?.port,
            path = match.groupValues[3],
            query = match.groups[4]?.value,
            fragment = match.groups[5]?.value,
        )
    }

    private fun authority(value: String): AuthorityParts {
        // The last '@' splits off the user info, so "u@v@host" gives user info "u@v" and host
        // "host".
        val userInfoSeparator = value.lastIndexOf('@')
        val userInfo = if (userInfoSeparator >= 0) value.substring(0, userInfoSeparator) else null
        val authority = if (userInfoSeparator >= 0) value.substring(userInfoSeparator + 1) else value

        // For bracketed IPv6 hosts, only a colon after the closing bracket separates the port.
        val portSeparator =
            if (authority.startsWith("[")) {
                // For "[::1]:8080" the closing bracket is at 4 and the next ':' is at 5, giving
                // host "[::1]" and port 8080. An unclosed '[' never yields a port.
                val closeBracket = authority.indexOf(']')
                if (closeBracket >= 0) authority.indexOf(':', closeBracket) else -1
            } else {
                authority.lastIndexOf(':')
            }

        if (portSeparator < 0) {
            return AuthorityParts(userInfo, authority.lowercase(), null)
        }

        val portText = authority.substring(portSeparator + 1)
        val host = authority.substring(0, portSeparator).lowercase()
        // A trailing ':' with nothing after it drops the colon and leaves no explicit port.
        if (portText.isEmpty()) {
            return AuthorityParts(userInfo, host, null)
        }

        // Port text that doesn't parse as an Int, including values past Int range, keeps the whole
        // lowercased authority, colon included, as the host.
        val port = portText.toIntOrNull() ?: return AuthorityParts(userInfo, authority.lowercase(), null)
        return AuthorityParts(userInfo, host, port)
    }

    /**
     * Each parameter is appended after the existing query as name=value, with '&' between pairs,
     * and its values are joined into one value with ", ". So "tag" with ["a", "b"] after "x=1"
     * gives "x=1&tag=a,%20b", and an empty value list gives "tag=".
     */
    private fun query(existingQuery: String?, queryParameters: List<NetworkingQueryParameter>): String {
        val query = StringBuilder(wire(existingQuery.orEmpty(), QUERY_ESCAPED_CHARACTERS))
        queryParameters.forEach { parameter ->
            if (query.isNotEmpty()) {
                query.append('&')
            }
            query
                .append(component(parameter.name))
                .append('=')
                .append(component(parameter.values.joinToString(separator = QUERY_VALUE_SEPARATOR)))
        }
        return query.toString()
    }

    /**
     * Without an explicit port, the scheme default is used (80, 443, or NO_PORT for other
     * schemes). Normalization only turns a port equal to that default into NO_PORT, so ":8080" is
     * kept.
     */
    private fun port(
        scheme: String,
        explicitPort: Int?,
        normalizeDefaultPort: Boolean,
    ): Int {
        val port = explicitPort ?: defaultPort(scheme)
        return when {
            !normalizeDefaultPort -> port
            port == defaultPort(scheme) && port != NO_PORT -> NO_PORT
            else -> port
        }
    }

    private fun defaultPort(scheme: String): Int = when (scheme) {
        "http" -> HTTP_DEFAULT_PORT
        "https" -> HTTPS_DEFAULT_PORT
        else -> NO_PORT
    }

    private fun host(host: String): Boolean =
        host.isNotEmpty() && host.all { it in HOST_SAFE_CHARACTERS }

    // Percent-encodes the given characters and any '%' not followed by two hex digits.
    private fun wire(value: String, escaped: String): String =
        buildString(value.length) {
            // A '%' within the last two characters is always escaped, so "a%2" gives "a%252",
            // while "%2F" stays as it is. A tab (9) becomes "%09".
            value.forEachIndexed { index, character ->
                if (character == '%' &&
                    (index + 2 >= value.length ||
                        !hex(value[index + 1]) ||
                        !hex(value[index + 2]))
                ) {
                    append('%')
                    append(HEX_DIGITS[character.code shr 4])
                    append(HEX_DIGITS[character.code and 15])
                } else if (character in escaped) {
                    append('%')
                    append(HEX_DIGITS[character.code shr 4])
                    append(HEX_DIGITS[character.code and 15])
                } else {
                    append(character)
                }
            }
        }

    private fun component(value: String): String =
        buildString(value.length) {
            // Encodes UTF-8 bytes, so bytes of 128 and up are always escaped: "é" becomes
            // "%C3%A9". ',' passes unchanged; '&', '=', '+' and '%' are escaped.
            value.toByteArray(Charsets.UTF_8).forEach { byte ->
                val value = byte.toInt() and 255
                // Masking turns the signed byte into 0..255 so the hex lookups stay in range. A
                // space becomes "%20".
                val character = value.toChar()
                if (character in QUERY_SAFE_CHARACTERS) {
                    append(character)
                } else {
                    append('%')
                    append(HEX_DIGITS[value shr 4])
                    append(HEX_DIGITS[value and 15])
                }
            }
        }

    private fun hex(character: Char): Boolean =
        character in '0'..'9' || character in 'a'..'f' || character in 'A'..'F'

    private class UrlParts(
        val scheme: String,
        val hasAuthority: Boolean,
        val userInfo: String?,
        val host: String,
        val port: Int?,
        val path: String,
        val query: String?,
        val fragment: String?,
    )

    private class AuthorityParts(
        val userInfo: String?,
        val host: String,
        val port: Int?,
    )
}
