/*
 * Paused variant of VideoState that carries the position in milliseconds and equals another Paused
 * only at the same position.
 */
package io.adn.sdk.internal.domain.model.ui;

public final class VideoState$Paused extends VideoState {
   public final long positionMs;

   public VideoState$Paused(long positionMs) {
      this.positionMs = positionMs;
   }

   public final String toString() {
      return "Paused(positionMs=" + this.positionMs + ')';
   }

   public final int hashCode() {
      // Long.hashCode XORs the upper and lower 32 bits of the position.
      return Long.hashCode(this.positionMs);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoState$Paused)) {
         return false;
      } else {
         VideoState$Paused that = (VideoState$Paused)other;
         return this.positionMs == that.positionMs;
      }
   }
}
