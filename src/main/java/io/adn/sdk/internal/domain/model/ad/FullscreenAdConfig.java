/*
 * Immutable display settings for a fullscreen ad: two flags and an orientation, compared and
 * hashed field by field, with a string that lists all three.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class FullscreenAdConfig {
   public final boolean keepScreenOn;
   public final boolean adRestoreEnabled;
   public final AdOrientation orientation;

   public FullscreenAdConfig(boolean keepScreenOn, boolean adRestoreEnabled, AdOrientation orientation) {
      this.keepScreenOn = keepScreenOn;
      this.adRestoreEnabled = adRestoreEnabled;
      this.orientation = orientation;
   }

   public final int hashCode() {
      var result = Boolean.hashCode(this.keepScreenOn);
      // Orientation may be null here, and a null value contributes 0, so two configs that both
      // lack an orientation still get the same hash.
      return (
         (result * 31 + Boolean.hashCode(this.adRestoreEnabled)) * 31 + (this.orientation == null ? 0 : this.orientation.hashCode())
      );
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FullscreenAdConfig)) {
         return false;
      } else {
         FullscreenAdConfig that = (FullscreenAdConfig)other;
         if (this.keepScreenOn != that.keepScreenOn) {
            return false;
         } else if (this.adRestoreEnabled != that.adRestoreEnabled) {
            return false;
         } else {
            // Orientation is compared by reference with ==, which also counts two nulls as equal
            // and stays consistent with the 0 hash that hashCode gives to null.
            return this.orientation == that.orientation;
         }
      }
   }

   public final String toString() {
      return "FullscreenAdConfig(keepScreenOn="
         + this.keepScreenOn
         + ", adRestoreEnabled="
         + this.adRestoreEnabled
         + ", orientation="
         + this.orientation
         + ')';
   }
}
