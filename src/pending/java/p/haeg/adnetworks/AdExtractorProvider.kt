/*
 * Subclasses supply two optional extractors; getAdMetaDataExtractor returns the primary for
 * mediated ads and the secondary otherwise.
 */
package p.haeg.adnetworks

abstract class AdExtractorProvider(val adNetworkParams: AdNetworkParams) {

    abstract val primaryExtractor: AdMetaDataExtractor<Any>?

    abstract val secondaryExtractor: AdMetaDataExtractor<Any>?

    fun getAdMetaDataExtractor(): AdMetaDataExtractor<Any>? =
        if (adNetworkParams.isMediated) primaryExtractor
        else secondaryExtractor
}
