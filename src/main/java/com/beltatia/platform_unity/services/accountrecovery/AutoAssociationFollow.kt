package com.beltatia.platform_unity.services.accountrecovery

import java.util.concurrent.atomic.AtomicInteger

/**
 * One follow onto a [GooglePlayGamesAutoAssociationCallback], tracking whether the consuming flow
 * has answered it or ended it.
 *
 * The state never returns to open, which guarantees at most one terminal state transition:
 *
 * - [answer] moves an open follow to the answered state.
 * - [end] moves an open follow to the ended state, and always unsubscribes the follow from the
 *   callback so a later completion cannot reach it.
 *
 * The follow may be reached concurrently, and possibly on different threads.
 */
internal class AutoAssociationFollow(
  val callback: GooglePlayGamesAutoAssociationCallback,
  val token: Long,
) {
  /** The follow's state; nothing moves back to [OPEN]. */
  private val state = AtomicInteger(OPEN)

  /**
   * Answers the follow. Returns `true` only for the single terminal state change: `false` means
   * the follow was already settled, so the caller can no longer answer it.
   */
  fun answer(): Boolean = state.compareAndSet(OPEN, ANSWERED)

  /**
   * Ends the follow if it is still open, then drops it from the callback whatever its state.
   */
  fun end() {
    // Fails quietly on an answered follow, which stays answered, so isEnded stays false after
    // answering and then ending.
    state.compareAndSet(OPEN, ENDED)
    // Runs whatever the state, so an answered follow is still dropped, and a repeated end only
    // repeats the removal.
    callback.unsubscribe(this)
  }

  /**
   * True once the follow has been ended.
   */
  val isEnded: Boolean get() = state.get() == ENDED

  private companion object {
    const val OPEN: Int = 0
    const val ANSWERED: Int = 1
    const val ENDED: Int = 2
  }
}
