/*
 * Network error for "net::ERR_BLOCKED_BY_ORTB", with a shared INSTANCE. All instances compare
 * equal and share one fixed hash code, and toString drops the "net::" prefix.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class BlockedByOrtbError extends NetError {
   public static final BlockedByOrtbError INSTANCE = new BlockedByOrtbError("net::ERR_BLOCKED_BY_ORTB");

   public BlockedByOrtbError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      // Equality depends only on the class, not on the name passed in.
      if (!(other instanceof BlockedByOrtbError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 2086682310;
   }

   public String toString() {
      return "ERR_BLOCKED_BY_ORTB";
   }
}
