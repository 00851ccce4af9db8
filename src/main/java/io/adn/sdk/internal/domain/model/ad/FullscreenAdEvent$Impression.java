package io.adn.sdk.internal.domain.model.ad;

public final class FullscreenAdEvent$Impression implements FullscreenAdEvent {
   public static final FullscreenAdEvent$Impression INSTANCE = new FullscreenAdEvent$Impression();

   public final boolean equals(Object other) {
      return this == other || other instanceof FullscreenAdEvent$Impression;
   }

   /**
    * A fixed value is valid because every Impression equals every other.
    */
   public final int hashCode() {
      return -2010943607;
   }

   public final String toString() {
      return "Impression";
   }
}
