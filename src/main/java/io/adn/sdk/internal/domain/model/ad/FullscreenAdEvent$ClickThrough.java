package io.adn.sdk.internal.domain.model.ad;

public final class FullscreenAdEvent$ClickThrough implements FullscreenAdEvent {
   public static final FullscreenAdEvent$ClickThrough INSTANCE = new FullscreenAdEvent$ClickThrough();

   public final boolean equals(Object other) {
      return this == other || other instanceof FullscreenAdEvent$ClickThrough;
   }

   /**
    * A constant hash stays consistent with equals, since every instance compares equal.
    */
   public final int hashCode() {
      return -518909539;
   }

   public final String toString() {
      return "ClickThrough";
   }
}
