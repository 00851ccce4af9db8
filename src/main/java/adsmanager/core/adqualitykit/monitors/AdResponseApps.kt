/*
 * Pulls app package identifiers out of ad response payloads. texts() keeps the payload and adds
 * the text decoded from each of its Base64 parts, unpacking any that are gzip data within a shared
 * size budget. extract(texts) then searches each text three ways: for Play Store links, for bundle
 * or package key-value pairs, and for dotted values that share a label with a domain name found in
 * the same text. decodeBase64 is an internal var, so code in the same module can replace the
 * decoder.
 */
package adsmanager.core.adqualitykit.monitors

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

object AdResponseApps {

    /**
     * domainName drops a host label shorter than this, so a four-letter label is kept and a
     * three-letter one is not.
     */
    private const val MIN_DOMAIN_NAME_LENGTH = 4

    private val VALUE_EDGE = ""

    private val VALUE_END = ""

    private val storeLink = Regex(
        """(?:play\.google\.com/store/apps/details|market://details)\?(?:[^\s"'<>|]*?(?:&amp;|&|\\u0026))?id=([A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z][A-Za-z0-9_]*)+)""",
    )

    private val wholeDottedValue = Regex("")

    private val bundleId = Regex("")

    private val topLevelDomain = Regex("")

    private val domainSuffixes = setOf(
        "", "net", "org", "info", "mobi", "app", "shop", "online", "site",
        "", "", "", "", "",
    )

    /**
     * Matches keys such as "bundle", "app_bundle_id" or "packageName" in any case, with the dotted
     * identifier value in group 1.
     */
    private val bundleKeyValue = Regex(
        """"(?:app_?|advertiser_?|adv_?)?(?:bundle|package)(?:_?id|_?name)?"\s*:\s*"([A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z][A-Za-z0-9_]*)+)"""",
        RegexOption.IGNORE_CASE,
    )

    private val encodedPart = Regex("")

    /**
     * Longer payloads are skipped whole; the same number also caps the total bytes unzipped across
     * all parts.
     */
    const val MAX_PAYLOAD_LENGTH = 1_000_000
    const val MAX_ENCODED_PARTS = 200

    /**
     * Returns null instead of throwing on malformed input.
     */
    internal var decodeBase64: (String) -> ByteArray? = { standard ->
        runCatching { Base64.decode(standard, Base64.NO_WRAP) }.getOrNull()
    }

    /** Extracts the Google Play bundle identifiers named in an ad response payload. */
    fun extract(payload: String): Set<String> = extract(texts(payload))

    /** The payload and the texts its encoded parts unpack to. */
    fun texts(payload: String): List<String> {
        // An empty list makes extract return an empty set.
        if (payload.length > MAX_PAYLOAD_LENGTH) return emptyList()

        val texts = mutableListOf(payload)
        // The budget is shared by every part: each unzipped result subtracts its size, and once it
        // reaches zero or below, gunzipped returns null and the raw decoded bytes are used.
        var unzipBudget = MAX_PAYLOAD_LENGTH
        encodedPart.findAll(payload).take(MAX_ENCODED_PARTS).mapNotNull { part ->
            base64Data(part.value.trimEnd('='))
        }.forEach { data ->
            val content = gunzipped(data, unzipBudget)
            unzipBudget -= content?.size ?: 0
            // Data that is not gzip, or fails to unzip, is read as UTF-8 text as it stands.
            texts += String(content ?: data, Charsets.UTF_8)
        }
        return texts
    }

    /** Extracts the Google Play bundle identifiers named in the texts of an ad response. */
    fun extract(texts: List<String>): Set<String> {
        return buildSet {
            texts.forEach { text ->
                val views = listOf(text.replace("""\/""", "/"))
                    .flatMap { listOf(it, decode(it)) }
                views.forEach { view ->
                    storeLink.findAll(view).forEach { add(it.groupValues[1]) }
                }
                // Key-value pairs are searched only in the first view, with \" unescaped, so JSON
                // that is embedded as a string value still matches.
                bundleKeyValue.findAll(views[0].replace("\\\"", "\"")).forEach { add(it.groupValues[1]) }
                addAll(bundlesOfTheirDomain(text))
            }
        }
    }

    /**
     * Returns nothing unless a domain name was found among the text's values.
     */
    private fun bundlesOfTheirDomain(text: String): Set<String> {
        val values = wholeDottedValue.findAll(text).map { it.groupValues[1] }.toSet()
        val domains = values.filter { it.substringAfterLast('.') matches topLevelDomain }
            .mapNotNull { domainName(it) }
            .toSet()
        if (domains.isEmpty()) return emptySet()

        // Values whose last label counts as a suffix are left out.
        return values.filter { bundleId.matches(it) && !isSuffix(it.substringAfterLast('.')) }
            .filterTo(mutableSetOf()) { value -> value.split(*charArrayOf()).any { it in domains } }
    }

    private fun domainName(domain: String): String? {
        val parts = domain.split(*charArrayOf())
        val host = parts.dropLastWhile { isSuffix(it) }
        // For the labels ["www", "example", "com"], "com" is dropped as a suffix and "example" (7
        // letters) is returned; null if no label was dropped or all were.
        return if (host.isNotEmpty() && host.size != parts.size) host.last().takeIf { it.length >= MIN_DOMAIN_NAME_LENGTH } else null
    }

    /**
     * Any label of three characters or fewer counts as a suffix, e.g. "io".
     */
    private fun isSuffix(label: String): Boolean = label.length <= 3 || label.lowercase() in domainSuffixes

    private fun base64Data(part: String): ByteArray? {
        val standard = part.replace('-', '+').replace('_', '/')
        // Pads to a multiple of four: a length of 10 gets (4 - 2) % 4 = 2 '=' characters, and a
        // length of 12 gets none.
        return decodeBase64(standard + "=".repeat((4 - standard.length % 4) % 4))
    }

    /**
     * Returns the value unchanged when decoding throws, e.g. on a malformed % escape.
     */
    private fun decode(value: String): String = runCatching { URLDecoder.decode(value, "UTF-8") }.getOrDefault(value)

    private fun gunzipped(bytes: ByteArray, limit: Int): ByteArray? {
        // only data starting with the gzip magic number is unpacked
        if (limit <= 0 || bytes.size < 18 || bytes[0] != 0x1f.toByte() || bytes[1] != 0x8b.toByte()) return null
        return runCatching {
            GZIPInputStream(bytes.inputStream()).use { stream ->
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(65_536)
                var read = stream.read(buffer)
                while (read >= 0) {
                    out.write(buffer, 0, read)
                    // Stops as soon as the output passes the limit, so small compressed data
                    // cannot grow without bound; the whole call then yields null.
                    if (out.size() > limit) return@use null
                    read = stream.read(buffer)
                }
                out.toByteArray()
            }
        }.getOrNull()
    }
}
