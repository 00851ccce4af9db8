/*
 * Turns a VAST XML string into a Vast object by stripping line breaks with their adjoining spaces,
 * then reading the result with a Jackson XmlMapper on Woodstox factories, built anew for every
 * parse call.
 */
package com.brirarix.renderer.domain.vast.parser

import com.ctc.wstx.stax.WstxInputFactory
import com.ctc.wstx.stax.WstxOutputFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlFactory
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.brirarix.renderer.domain.vast.model.Vast
import javax.xml.stream.XMLInputFactory
import javax.xml.stream.XMLOutputFactory

internal class VastXmlParser {
    private fun getXmlMapper(): ObjectMapper {
        val xmlInputFactory: XMLInputFactory = WstxInputFactory().apply {
            setProperty("com.ctc.wstx.maxAttributeSize", 32000)
            // External entity resolution and DTD support are disabled, so parsing does not pull in
            // content the document refers to.
            setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false)
            setProperty(XMLInputFactory.SUPPORT_DTD, false)
        }
        val xmlOutputFactory: XMLOutputFactory = WstxOutputFactory().apply {
            setProperty("com.ctc.wstx.outputCDataAsText", true)
        }
        val xmlFactory = XmlFactory(xmlInputFactory, xmlOutputFactory)

        val module = JacksonXmlModule().apply {
            setDefaultUseWrapper(true)
            // Element text binds to a property named value, which is how fields such as
            // VASTAdTagURI.value receive their content.
            setXMLTextElementName("value")
        }

        // Unknown elements or attributes make parsing fail instead of being ignored.
        return XmlMapper(xmlFactory, module)
            .registerKotlinModule()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true)
    }

    /**
     * Simple minification of the input XML.
     */
    private fun minifyXml(input: String): String {
        // For example "<Ad>\n  <Wrapper>" becomes "<Ad><Wrapper>"; tabs and spaces not touching a
        // newline are kept.
        val regex = Regex("\n[ ]*|[ ]*\n")
        return regex.replace(input, "")
    }

    fun parse(string: String): Vast = getXmlMapper().readValue(minifyXml(string), Vast::class.java)
}
