/*
 * Network error for "net::ERR_FAILED", shared through INSTANCE. Equality depends only on the
 * class, the hash code is constant, and toString omits the "net::" prefix.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class FailedError extends NetError {
   public static final FailedError INSTANCE = new FailedError("net::ERR_FAILED");

   public FailedError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof FailedError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 1678282877;
   }

   public String toString() {
      return "ERR_FAILED";
   }
}
