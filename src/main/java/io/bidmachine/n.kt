/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into the class io.bidmachine.n: the SDK's verbose
 * logging switch (AdnSdk.setVerbose). Only the members its callers use.
 */
package io.bidmachine

internal object n {
    @JvmStatic
    @Volatile
    var isVerboseEnabled: Boolean = false
}
