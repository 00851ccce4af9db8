/*
 * Default AdInfoProvider answers: unknown content and data types, no filter data, always valid and
 * processable, ignores the tag, and matches no request.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType

abstract class BaseAdAdapter2 : AdInfoProvider {
    override fun getContentType(): AdContentType = AdContentType.UNKNOWN
    override fun setTag(tag: String?) {}
    override fun getAdDataType(): AdDataType = AdDataType.UNKNOWN
    override fun getFilterData(): AdFilterData? = null
    override fun isValid() = true
    override fun shouldProcess() = true
    override fun matches(params: AdRequestParams?): Boolean = false
}
