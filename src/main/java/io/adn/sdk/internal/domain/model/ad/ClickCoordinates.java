/*
 * Holds an immutable pair of integer click coordinates with value-based equality, hashing and text
 * form.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class ClickCoordinates {
   public final int x;
   public final int y;

   public ClickCoordinates(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ClickCoordinates)) {
         return false;
      } else {
         ClickCoordinates coordinates = (ClickCoordinates)other;
         if (this.x != coordinates.x) {
            return false;
         } else {
            return this.y == coordinates.y;
         }
      }
   }

   /**
    * Integer.hashCode returns the value itself, so x=2, y=3 hashes to 2*31+3 = 65, while x=3, y=2
    * gives 95, which keeps swapped coordinates apart.
    */
   public final int hashCode() {
      int result = Integer.hashCode(this.x);
      result = result * 31 + Integer.hashCode(this.y);
      return result;
   }

   public final String toString() {
      return "ClickCoordinates(x=" + this.x + ", y=" + this.y + ')';
   }
}
