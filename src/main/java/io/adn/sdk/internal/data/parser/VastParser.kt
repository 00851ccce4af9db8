/*
 * Parses a VAST XML string into a VastDto with Android's pull parser.
 */
package io.adn.sdk.internal.data.parser

import android.util.Xml
import io.adn.sdk.internal.data.dto.VastDto
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser

internal class VastParser {

    /**
     * Any exception during parsing returns null instead of propagating.
     */
    suspend fun parse(xml: String): VastDto? = runCatching {
        StringReader(xml).use { reader ->
            val parser = Xml.newPullParser().apply {
                // Namespaces are not processed, so prefixed tag names stay unresolved.
                setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                setInput(reader)
            }

            parseVastTag(parser)
        }
    }.getOrNull()
}
