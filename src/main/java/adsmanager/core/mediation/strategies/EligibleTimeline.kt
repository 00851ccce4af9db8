package adsmanager.core.mediation.strategies

/**
 * A timeline that measures time *excluding any paused stretch*.
 *
 * The timeline is source-agnostic: any source, keyed by any [Any] value, can
 * pause and resume it. While *any* registered source is paused, that stretch is
 * not counted by [eligibleBetween].
 *
 * Timestamp-driven and deterministic — the caller always passes an explicit raw
 * timestamp, so a replay with the same timestamps yields an identical result.
 * No internal clock is read.
 */
internal class EligibleTimeline {

  private val closed = ArrayList<Span>()
  private val activeSources = mutableSetOf<Any>()
  private var openBegin: Double = 0.0

  val isPaused: Boolean get() = activeSources.isNotEmpty()

  /** The sources currently pausing the timeline, as a copy. */
  val pausedBy: Set<Any> get() = activeSources.toSet()

  /**
   * Update one source's paused state at [rawNow]. Both arms are idempotent: a source
   * that is already in the requested state mutates nothing (no span opened or
   * recorded).
   *
   * Pauses from distinct sources overlap fine: the FIRST active source opens a span,
   * and the LAST one to lift closes it (removing a source that was never active is
   * ignored, so a stray resume does not close a span it did not open).
   */
  fun setPaused(source: Any, paused: Boolean, rawNow: Double) {
    if (paused) {
      // Only the first source sets the start; later sources joining an open pause leave it
      // unchanged.
      if (activeSources.add(source) && activeSources.size == 1) openBegin = rawNow
    } else if (activeSources.remove(source) && activeSources.isEmpty() && rawNow > openBegin) {
      // A span is recorded only with positive length, so a resume at or before the pause start
      // adds nothing.
      closed += Span(openBegin, rawNow)
    }
  }

  /** Eligible (not-paused) time in `[rawFrom, rawTo]`; zero for an empty or inverted range. */
  fun eligibleBetween(rawFrom: Double, rawTo: Double): Double {
    if (rawTo <= rawFrom) return 0.0
    val total = rawTo - rawFrom
    var pausedIn = 0.0
    closed.forEach { pausedIn += overlap(it.begin, it.end, rawFrom, rawTo) }
    // A still-paused window must count its open stretch too, capped at the window's end.
    if (isPaused) pausedIn += overlap(openBegin, rawTo, rawFrom, rawTo)
    // Example: window [0, 10], closed span [2, 4], still paused since 8: 10 - 2 - 2 = 6.
    return total - pausedIn
  }

  /**
   * Discard spans that ended at or before [rawStamp] — they can never overlap a
   * later window, so this keeps the timeline bounded.
   */
  fun pruneBefore(rawStamp: Double) {
    // A span ending exactly at rawStamp has zero overlap with any window starting there, so
    // dropping it is harmless.
    closed.removeAll { it.end <= rawStamp }
  }

  /** Clear the timeline (spans, active sources, open stamp). */
  fun reset() {
    closed.clear()
    activeSources.clear()
    openBegin = 0.0
  }

  /** The intersection length of two ranges, clamped at zero. */
  private fun overlap(begin: Double, end: Double, from: Double, to: Double): Double =
    (minOf(end, to) - maxOf(begin, from)).coerceAtLeast(0.0)

  /** A closed pause interval, `[begin, end)` in raw time. */
  internal data class Span(@JvmField val begin: Double, @JvmField val end: Double)
}
