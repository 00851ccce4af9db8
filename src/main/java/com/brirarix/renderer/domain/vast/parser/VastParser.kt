/*
 * Parses a VAST document and follows its chain of wrapper ads: each wrapper's VASTAdTagURI is
 * fetched through ResourceResolver and parsed by VastXmlParser. Every parsed document is appended
 * to one list, in order, starting with the input document.
 */
package com.brirarix.renderer.domain.vast.parser

import com.brirarix.renderer.domain.Parser
import com.brirarix.renderer.domain.vast.model.Vast
import com.brirarix.renderer.domain.vast.model.Wrapper

internal class VastParser(
    private val vastXmlParser: VastXmlParser,
    private val resourceResolver: ResourceResolver
) : Parser<List<Vast>> {

    override fun parse(str: String): List<Vast> {
        return expandVast(vastXmlParser.parse(str))
    }

    private fun expandVast(vast: Vast): List<Vast> {
        val vasts = mutableListOf(vast)
        recursiveVastExpander(vast, vasts)
        return vasts
    }

    private fun recursiveVastExpander(vast: Vast, expanded: MutableList<Vast>) {
        if (vast.ad?.wrapper == null) return
        val wrapperVast = getVast(vast.ad!!.wrapper!!)
        wrapperVast?.let {
            expanded.add(it)
            // The root counts toward the limit, so with a long chain the list stops at five
            // documents: the fifth is added, then size is no longer below five.
            if (expanded.size < 5) { // Max 5 levels
                recursiveVastExpander(it, expanded)
            }
        }
    }

    private fun getVast(wrapper: Wrapper): Vast {
        val url = wrapper.vastAdTagURI.value!!
        val string = resourceResolver.getResource(url)
        return vastXmlParser.parse(string)
    }
}
