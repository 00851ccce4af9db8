/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the outside name
 * com.google.zxing.oned.UPCAWriter (not zxing's class; the grab-bag of that name, with the roles of other
 * SDKs, stays in src/pending): here a fullscreen ad's tracker holder (class id 29), the tracker in subWriter.
 * Only the members the io.adn callers use.
 */
package com.google.zxing.oned

internal class UPCAWriter(@JvmField val subWriter: Any?, @JvmField val classId: Int)
