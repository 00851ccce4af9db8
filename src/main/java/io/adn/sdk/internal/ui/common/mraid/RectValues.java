/*
 * Immutable rectangle given by its left and top corner plus a width and height, used as a value
 * with field-wise equality, hashing and a string that lists all four.
 */
package io.adn.sdk.internal.ui.common.mraid;

public final class RectValues {
   public final int left;
   public final int top;
   public final int width;
   public final int height;

   /**
    * Takes a width and height, not a right and bottom edge, so a rectangle spanning x 10 to 110 is
    * passed as left 10 and width 100; no check rejects negative sizes.
    */
   public RectValues(int left, int top, int width, int height) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
   }

   public final String toString() {
      return "RectValues(left="
         + this.left
         + ", top="
         + this.top
         + ", width="
         + this.width
         + ", height="
         + this.height
         + ')';
   }

   public final int hashCode() {
      return ((Integer.hashCode(this.left) * 31 + Integer.hashCode(this.top)) * 31
            + Integer.hashCode(this.width)) * 31
         + Integer.hashCode(this.height);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RectValues)) {
         return false;
      } else {
         RectValues that = (RectValues)other;
         if (this.left != that.left) {
            return false;
         } else if (this.top != that.top) {
            return false;
         } else if (this.width != that.width) {
            return false;
         } else {
            return this.height == that.height;
         }
      }
   }
}
