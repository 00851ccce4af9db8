/*
 * Network error for "net::ERR_CLEARTEXT_NOT_PERMITTED", exposed through INSTANCE. Any two
 * instances are equal and hash alike, and toString omits the "net::" prefix that getName keeps.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class CleartextNotPermittedError extends NetError {
   public static final CleartextNotPermittedError INSTANCE = new CleartextNotPermittedError("net::ERR_CLEARTEXT_NOT_PERMITTED");

   public CleartextNotPermittedError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      // Only the class is checked, so instances with different names still compare equal.
      if (!(other instanceof CleartextNotPermittedError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -1499225977;
   }

   public String toString() {
      return "ERR_CLEARTEXT_NOT_PERMITTED";
   }
}
