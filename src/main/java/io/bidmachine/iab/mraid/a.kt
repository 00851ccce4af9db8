/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into the class io.bidmachine.iab.mraid.a: here
 * the SDK's view model module, one a process in the SDK's components. Only the members its callers use.
 */
package io.bidmachine.iab.mraid

internal class a
