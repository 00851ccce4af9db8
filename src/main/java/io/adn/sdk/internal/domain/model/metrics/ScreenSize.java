/*
 * Immutable screen dimensions held twice, once in pixels and once in dp, with all four ints taking
 * part in equality, hashing and the string form.
 */
package io.adn.sdk.internal.domain.model.metrics;

public final class ScreenSize {
   public final int widthPixels;
   public final int heightPixels;
   public final int widthDp;
   public final int heightDp;

   /**
    * Stores the four values as given; nothing here checks that pixels and dp agree or that any
    * value is positive.
    */
   public ScreenSize(int widthPixels, int heightPixels, int widthDp, int heightDp) {
      this.widthPixels = widthPixels;
      this.heightPixels = heightPixels;
      this.widthDp = widthDp;
      this.heightDp = heightDp;
   }

   public final String toString() {
      return "ScreenSize(widthPixels="
         + this.widthPixels
         + ", heightPixels="
         + this.heightPixels
         + ", widthDp="
         + this.widthDp
         + ", heightDp="
         + this.heightDp
         + ')';
   }

   public final int hashCode() {
      // Integer.hashCode returns the int itself, so the hash is ((widthPixels*31 +
      // heightPixels)*31 + widthDp)*31 + heightDp with silent overflow, and swapping width and
      // height generally changes it.
      return ((Integer.hashCode(this.widthPixels) * 31 + Integer.hashCode(this.heightPixels)) * 31
            + Integer.hashCode(this.widthDp)) * 31
         + Integer.hashCode(this.heightDp);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScreenSize)) {
         return false;
      } else {
         ScreenSize that = (ScreenSize)other;
         if (this.widthPixels != that.widthPixels) {
            return false;
         } else if (this.heightPixels != that.heightPixels) {
            return false;
         } else if (this.widthDp != that.widthDp) {
            return false;
         } else {
            return this.heightDp == that.heightDp;
         }
      }
   }
}
