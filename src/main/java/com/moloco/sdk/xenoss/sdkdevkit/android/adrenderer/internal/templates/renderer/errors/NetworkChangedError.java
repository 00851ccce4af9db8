/*
 * Network error for "net::ERR_NETWORK_CHANGED", shared via INSTANCE. Instances compare equal
 * whenever the classes match, hash to one constant, and print without the "net::" prefix.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class NetworkChangedError extends NetError {
   public static final NetworkChangedError INSTANCE = new NetworkChangedError("net::ERR_NETWORK_CHANGED");

   public NetworkChangedError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      // Equality ignores the name and checks only the class.
      if (!(other instanceof NetworkChangedError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -1485714141;
   }

   public String toString() {
      return "ERR_NETWORK_CHANGED";
   }
}
