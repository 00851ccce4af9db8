/*
 * Immutable snapshot of a playback position against a total duration, both longs, from which a
 * completion fraction is derived.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class PlaybackProgress {
   public final long currentPosition;
   public final long totalDuration;

   public PlaybackProgress(long currentPosition, long totalDuration) {
      this.currentPosition = currentPosition;
      this.totalDuration = totalDuration;
   }

   public final float getPercentage() {
      // Returns a fraction, not a percent: position 30000 of 120000 gives 0.25. A zero duration
      // returns 0 instead of dividing, the division runs in double before narrowing to float, and
      // nothing clamps the result, so a position past the duration yields more than 1.
      return this.totalDuration == 0L ? 0.0F : (float)((double)this.currentPosition / (double)this.totalDuration);
   }

   public final String toString() {
      return "PlaybackProgress(currentPosition=" + this.currentPosition + ", totalDuration=" + this.totalDuration + ')';
   }

   public final int hashCode() {
      return Long.hashCode(this.currentPosition) * 31 + Long.hashCode(this.totalDuration);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlaybackProgress)) {
         return false;
      } else {
         PlaybackProgress that = (PlaybackProgress)other;
         if (this.currentPosition != that.currentPosition) {
            return false;
         } else {
            return this.totalDuration == that.totalDuration;
         }
      }
   }
}
