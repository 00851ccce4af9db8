package io.adn.sdk.internal.domain.model.ad;

public final class NativeAdEvent$ClickThrough implements NativeAdEvent {
   public static final NativeAdEvent$ClickThrough INSTANCE = new NativeAdEvent$ClickThrough();

   public final boolean equals(Object other) {
      return this == other || other instanceof NativeAdEvent$ClickThrough;
   }

   /**
    * A constant hash is consistent with equals, which accepts any NativeAdEvent$ClickThrough
    * instance.
    */
   public final int hashCode() {
      return 1745921785;
   }

   public final String toString() {
      return "ClickThrough";
   }
}
