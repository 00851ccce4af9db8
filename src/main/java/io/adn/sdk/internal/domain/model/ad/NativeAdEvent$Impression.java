package io.adn.sdk.internal.domain.model.ad;

public final class NativeAdEvent$Impression implements NativeAdEvent {
   public static final NativeAdEvent$Impression INSTANCE = new NativeAdEvent$Impression();

   /**
    * A type check rather than identity, so a second instance still equals INSTANCE.
    */
   public final boolean equals(Object other) {
      return this == other || other instanceof NativeAdEvent$Impression;
   }

   public final int hashCode() {
      return -448812059;
   }

   public final String toString() {
      return "Impression";
   }
}
