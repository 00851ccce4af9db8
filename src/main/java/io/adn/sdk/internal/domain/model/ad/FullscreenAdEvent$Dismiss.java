package io.adn.sdk.internal.domain.model.ad;

public final class FullscreenAdEvent$Dismiss implements FullscreenAdEvent {
   /**
    * Must not be null, because hashCode calls origin.hashCode() directly.
    */
   public final DismissOrigin origin;

   public FullscreenAdEvent$Dismiss(DismissOrigin origin) {
      this.origin = origin;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FullscreenAdEvent$Dismiss)) {
         return false;
      } else {
         FullscreenAdEvent$Dismiss dismiss = (FullscreenAdEvent$Dismiss)other;
         // Compared with ==, so dismisses match only on the same origin instance.
         return this.origin == dismiss.origin;
      }
   }

   public final int hashCode() {
      return this.origin.hashCode();
   }

   public final String toString() {
      return "Dismiss(origin=" + this.origin + ')';
   }
}
