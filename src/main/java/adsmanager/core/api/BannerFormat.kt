/*
 * Serializable list of banner formats, encoded by entry name by default.
 */
package adsmanager.core.api

import kotlinx.serialization.Serializable

@Serializable
enum class BannerFormat {
     BANNER,
     LEADER
}
