/*
 * Immutable result value whose equality, hashing and text form all use id, channelId and imageUrl
 * together.
 */
package com.beltatia.platform.api.notifications

class ScheduleOutcome(
  val id: String,
  val channelId: String?,
  val imageUrl: String?
) {

  override fun equals(other: Any?): Boolean {
    if (other is ScheduleOutcome) {
      return id == other.id && channelId == other.channelId && imageUrl == other.imageUrl
    }
    return false
  }

  override fun hashCode(): Int {
    // Hashing a list of the three fields keeps hashCode consistent with equals, and null fields
    // hash without failing.
    return listOf(id, channelId, imageUrl).hashCode()
  }

  override fun toString(): String {
    return "ScheduleOutcome(id=$id, channelId=$channelId, imageUrl=$imageUrl)"
  }
}
