/*
 * Wraps a video ad identifier; equality and hashing depend on id alone.
 */
package com.eldatec.libs.ads.core.delivery

data class VideoAd(val id: String)
