/*
 * Holds a single id string; as a data class, equality, hashing and copy follow that id.
 */
package com.brirarix.libs.ads.core.delivery

data class VideoAd(val id: String)
