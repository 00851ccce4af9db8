/*
 * Models native ad events as three stateless implementations of a marker interface, ClickThrough,
 * Impression and InteractionReady, each exposed as a shared INSTANCE and compared by type rather
 * than identity.
 */
package io.adn.sdk.internal.domain.model.ad;

public interface NativeAdEvent {
   final class ClickThrough implements NativeAdEvent {
      public static final ClickThrough INSTANCE = new ClickThrough();

      public final boolean equals(Object other) {
         return this == other || other instanceof ClickThrough;
      }

      /**
       * A constant hash is consistent with equals, which accepts any ClickThrough
       * instance.
       */
      public final int hashCode() {
         return 1745921785;
      }

      public final String toString() {
         return "ClickThrough";
      }
   }

   final class Impression implements NativeAdEvent {
      public static final Impression INSTANCE = new Impression();

      /**
       * Accepts any Impression instance, so one created outside INSTANCE still compares equal.
       */
      public final boolean equals(Object other) {
         return this == other || other instanceof Impression;
      }

      public final int hashCode() {
         return -448812059;
      }

      public final String toString() {
         return "Impression";
      }
   }

   final class InteractionReady implements NativeAdEvent {
      public static final InteractionReady INSTANCE = new InteractionReady();

      public final boolean equals(Object other) {
         return this == other || other instanceof InteractionReady;
      }

      /**
       * Returns a fixed value so every InteractionReady hashes alike, matching equals, which
       * ignores identity.
       */
      public final int hashCode() {
         return 1196437427;
      }

      public final String toString() {
         return "InteractionReady";
      }
   }
}
