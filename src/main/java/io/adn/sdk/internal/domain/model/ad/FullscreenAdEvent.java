/*
 * Models fullscreen ad events as implementations of a marker interface: stateless ClickThrough and
 * Impression events shared through INSTANCE, and a Dismiss event that carries where the dismissal
 * came from.
 */
package io.adn.sdk.internal.domain.model.ad;

public interface FullscreenAdEvent {
   final class ClickThrough implements FullscreenAdEvent {
      public static final ClickThrough INSTANCE = new ClickThrough();

      /**
       * Any ClickThrough instance counts as equal, and the constant hash below keeps hashing
       * consistent with that.
       */
      public final boolean equals(Object other) {
         return this == other || other instanceof ClickThrough;
      }

      public final int hashCode() {
         return -518909539;
      }

      public final String toString() {
         return "ClickThrough";
      }
   }

   final class Dismiss implements FullscreenAdEvent {
      public final DismissOrigin origin;

      public Dismiss(DismissOrigin origin) {
         this.origin = origin;
      }

      /**
       * Origins are compared by reference, so two Dismiss events match only when they hold the
       * same origin object.
       */
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Dismiss)) {
            return false;
         } else {
            Dismiss dismiss = (Dismiss)other;
            return this.origin == dismiss.origin;
         }
      }

      /**
       * Delegates to origin, so a null origin makes hashCode throw NullPointerException.
       */
      public final int hashCode() {
         return this.origin.hashCode();
      }

      public final String toString() {
         return "Dismiss(origin=" + this.origin + ')';
      }
   }

   final class Impression implements FullscreenAdEvent {
      public static final Impression INSTANCE = new Impression();

      public final boolean equals(Object other) {
         return this == other || other instanceof Impression;
      }

      public final int hashCode() {
         return -2010943607;
      }

      public final String toString() {
         return "Impression";
      }
   }
}
