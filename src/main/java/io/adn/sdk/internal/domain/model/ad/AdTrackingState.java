/*
 * Mutable pair of flags that callers set in place, both false on construction, with equality and
 * hashing over their current values.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class AdTrackingState {
   public boolean isImpressionTracked;
   public boolean isClickTracked;

   public final String toString() {
      return "AdTrackingState(isImpressionTracked=" + this.isImpressionTracked + ", isClickTracked=" + this.isClickTracked + ')';
   }

   /**
    * The fields are mutable, so the hash changes when a flag is set, and an instance stored in a
    * hash-based collection is no longer found after it is changed.
    */
   public final int hashCode() {
      int result = Boolean.hashCode(this.isImpressionTracked);
      return result * 31 + Boolean.hashCode(this.isClickTracked);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AdTrackingState)) {
         return false;
      } else {
         AdTrackingState that = (AdTrackingState)other;
         if (this.isImpressionTracked != that.isImpressionTracked) {
            return false;
         } else {
            return this.isClickTracked == that.isClickTracked;
         }
      }
   }
}
