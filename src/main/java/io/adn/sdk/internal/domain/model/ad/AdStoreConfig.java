/*
 * Immutable value made of a numeric delay plus two flags, compared and hashed field by field so
 * that equal configurations can be matched or used as map keys.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class AdStoreConfig {
   public final double delay;
   public final boolean dismissable;
   public final boolean enabled;

   public AdStoreConfig(double delay, boolean dismissable, boolean enabled) {
      this.delay = delay;
      this.dismissable = dismissable;
      this.enabled = enabled;
   }

   public final String toString() {
      return "AdStoreConfig(delay=" + this.delay + ", dismissable=" + this.dismissable + ", enabled=" + this.enabled + ')';
   }

   public final int hashCode() {
      return (Double.hashCode(this.delay) * 31 + Boolean.hashCode(this.dismissable)) * 31
         + Boolean.hashCode(this.enabled);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AdStoreConfig)) {
         return false;
      } else {
         AdStoreConfig that = (AdStoreConfig)other;
         // Double.compare is used instead of != so that two NaN delays count as equal and 0.0
         // differs from -0.0, which matches the Double.hashCode used in hashCode.
         if (Double.compare(this.delay, that.delay) != 0) {
            return false;
         } else if (this.dismissable != that.dismissable) {
            return false;
         } else {
            return this.enabled == that.enabled;
         }
      }
   }
}
