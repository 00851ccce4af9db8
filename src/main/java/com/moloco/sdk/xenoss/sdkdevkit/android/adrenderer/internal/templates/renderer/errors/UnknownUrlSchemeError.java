/*
 * Error for "net::ERR_UNKNOWN_URL_SCHEME". It extends RendererError directly and passes the flags
 * false and true, the reverse of the pair NetError uses. Instances compare equal by class, share
 * one hash code, and print without "net::".
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class UnknownUrlSchemeError extends RendererError {
   public static final UnknownUrlSchemeError INSTANCE = new UnknownUrlSchemeError("net::ERR_UNKNOWN_URL_SCHEME", false, true);

   public UnknownUrlSchemeError(String name, boolean primaryFlag, boolean secondaryFlag) {
      super(name, primaryFlag, secondaryFlag);
   }

   @Override
   public String getName() {
      // The constant is returned whatever name the constructor received, so an instance built with
      // another name still reports this one.
      return "net::ERR_UNKNOWN_URL_SCHEME";
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof UnknownUrlSchemeError)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      return 284504500;
   }

   @Override
   public String toString() {
      return "ERR_UNKNOWN_URL_SCHEME";
   }
}
