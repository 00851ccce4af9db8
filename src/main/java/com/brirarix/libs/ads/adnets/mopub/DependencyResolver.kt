/*
 * Factory returning a new MoPub SDK configuration builder for the given ad unit id.
 */
package com.brirarix.libs.ads.adnets.mopub

import com.mopub.common.SdkConfiguration

internal class DependencyResolver {
    fun createSdkConfigurationBuilder(adUnitId: String) = SdkConfiguration.Builder(adUnitId)
}
