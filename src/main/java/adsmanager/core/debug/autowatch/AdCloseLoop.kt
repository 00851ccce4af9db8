package adsmanager.core.debug.autowatch

import android.graphics.Rect
import org.json.JSONArray
import org.json.JSONObject

/** A control a tap can reach: its label (or a key from its bounds) and where it is on screen. */
class Tap(val label: String, val bounds: Rect)

/**
 * One try at closing the full-screen ad in front: each leg taps the next control that may close it
 * (the ones [AdCloser] reads from the screen, then the web ad's own), each control once, and
 * checks whether the ad went away. A tap that leads out of the app (a click-through to a store or
 * a browser) is undone with Back.
 */
class AdCloseLoop(
  /** Whether the ad is gone. */
  private val isClosed: () -> Boolean,
  /** Waits out a leg, then tells whether the ad is gone. */
  private val legClosed: suspend () -> Boolean,
  /** Whether the game itself is in front. */
  private val gameInFront: () -> Boolean,
  /** Whether the run asks the loop to stop. */
  private val stopRequested: () -> Boolean,
  /** Whether the presenter still reports its ad as shown. */
  private val presenterShowing: () -> Boolean,
  /** Waits up to the given time for the ad to go away; true when it did. */
  private val waitForClose: suspend (Long) -> Boolean,
  private val onStatus: (String) -> Unit,
) {

  /**
   * [vanished]: the game came back while the presenter still reported the ad (no completion
   * callback). [stoppedOn]: why the loop gave up with the ad still up, or null when it did not.
   */
  class Result(
    val taps: JSONArray,
    val legs: Int,
    val clickThroughs: Int,
    val closedBy: String?,
    val vanished: Boolean,
    val stoppedOn: String?,
  )

  private val taps = JSONArray()
  private var legs = 0
  private var clickThroughs = 0
  private var vanished = false

  private fun result(closedBy: String? = null, stoppedOn: String? = null) =
    Result(taps, legs, clickThroughs, closedBy, vanished, stoppedOn)

  suspend fun run(): Result {
    val tried = HashSet<String>()
    while (legs < MAX_LEGS) {
      if (isClosed()) return result(closedBy = "self")
      if (stopRequested()) return result(stoppedOn = "stopped")
      val closer = AdCloser.instance ?: return result(stoppedOn = "closer_not_enabled")
      val webTaps = WebControls.visibleElements().filter { it.clickable && it.label.isNotEmpty() }.map { Tap(it.label, it.bounds) }
      val tap = (closer.closeTaps() + webTaps).firstOrNull { it.label !in tried }
      if (tap == null) {
        // Nothing left to tap: the ad may still close on its own (a countdown).
        if (waitForClose(CLOSE_WAIT_MS)) return result(closedBy = "self")
        return result(stoppedOn = if (tried.isEmpty()) "no_controls" else null)
      }
      tried += tap.label
      legs++
      val before = closer.captureShot()
      val tapped = closer.tap(tap)
      onStatus("tap ${tap.label}${if (tapped) "" else " (not performed)"}")
      val closed = legClosed()
      val after = closer.captureShot()
      val shares = if (before != null && after != null) closer.deliverShares(before, after, tap.bounds) else Pair(null, null)
      taps.put(JSONObject().put("label", tap.label).put("screen_changed", shares.first).put("area_changed", shares.second))
      if (closed) return result(closedBy = tap.label)
      if (closer.inOtherApp()) {
        clickThroughs++
        onStatus("click-through on ${tap.label}: back")
        closer.back()
        continue
      }
      if (gameInFront() && presenterShowing()) {
        // The ad's screen is gone but its presenter never called back.
        vanished = true
        if (waitForClose(CALLBACK_WAIT_MS)) return result(closedBy = tap.label)
        return result(stoppedOn = "no_callback")
      }
    }
    return result(stoppedOn = "too_many_legs")
  }

  private companion object {
    const val MAX_LEGS = 8
    const val CLOSE_WAIT_MS = 10_000L
    const val CALLBACK_WAIT_MS = 5_000L
  }
}
