package p.haeg.adnetworks

object AdTagParser {

    /**
     * Read on first use and cached for the object's lifetime; later SDK config changes are not
     * seen.
     */
    private val configLazy = lazy { AdSdkCore.SettingsHolder.getSdkConfig().getTagConfig() }
    val config: TagConfig get() = configLazy.value

    /**
     * Extracts the main ad tag from a full HTML string using regex.
     * @param tag The raw HTML string containing the ad tag.
     * @return The matched ad tag substring, or null if no match is found.
     */
    fun extractTag(tag: String): String? {
        // Recompiled on every call; matching spans lines, ignores case and returns the whole
        // match, not a group.
        return Regex(config.tagRegex, setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
            .find(tag)?.value
    }

    /**
     * Shared across calls and overwritten by every parseTag; empty when no override is passed.
     */
    var containerId = ""

    /**
     * Attempts to extract the container ID using a separate regex when the main marker is missing.
     * @param tag The raw HTML string containing the ad tag.
     * @return The fallback tag string, or null if not found.
     */
    fun extractFallbackTag(tag: String): String? {
        return runSafely {
            // Returns capture group 1 of the first fallback match, null when nothing matches.
            Regex(config.fallbackContainerIdRegex).find(tag)?.groupValues?.get(1)
        }
    }

    /**
     * Parses an HTML ad tag to extract a cleaned tag and container ID.
     * @param tag The raw HTML ad tag string.
     * @param arityAdContainerId An optional override container ID.
     * @return A [ParsedTag] object containing the tag and its container ID, or null if the tag is blank.
     */
    fun parseTag(tag: String?, arityAdContainerId: String?): ParsedTag? {
        containerId = arityAdContainerId ?: ""

        val parsedTag = JsonBuilder().put("tag", tag).getJson()
            .optString("tag")
        // A tag that is blank or missing after the JSON round trip yields null.
        if (parsedTag.isNullOrBlank()) return null

        val cleanTag = extractTag(parsedTag)
        // When the main regex finds nothing, the container search runs on "" and ends in the
        // fallback.
        val extractedVal = extractContainerId(cleanTag ?: "")

        return ParsedTag(cleanTag, extractedVal)
    }

    /**
     * Extracts a container ID from the cleaned tag using the configured marker and pattern,
     * or falls back to the fallback regex.
     * @param tag The cleaned ad tag string.
     * @return The extracted container ID string, or null if not found.
     */
    fun extractContainerId(tag: String): String? {
        return try {
            val indexOfFirst = tag.indexOf(config.containerIdMarker, ignoreCase = false)
            if (indexOfFirst == -1) {
                return extractFallbackTag(tag)
            }

            // Takes up to 201 characters starting at the marker, e.g. marker at 50 gives 50..250.
            // A tag shorter than that is cut at its end.
            val leftSubString = tag.substring(indexOfFirst, minOf(indexOfFirst + 201, tag.length))
            val containerField = Regex(config.containerIdRegex).find(leftSubString)
            // No fallback when the marker exists but the pattern does not match; the result is
            // null.
            containerField?.groupValues?.get(1)
        } catch (e: Exception) {
            // Any failure is logged, then the fallback regex is tried on the same tag.
            ErrorLogger.logException(e)
            extractFallbackTag(tag)
        }
    }
}
