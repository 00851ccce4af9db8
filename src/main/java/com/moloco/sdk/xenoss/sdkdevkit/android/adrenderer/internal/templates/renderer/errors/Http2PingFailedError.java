/*
 * Network error for "net::ERR_HTTP2_PING_FAILED", with a shared INSTANCE. Instances are equal
 * whenever the classes match, use a constant hash code, and print without the "net::" prefix.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class Http2PingFailedError extends NetError {
   public static final Http2PingFailedError INSTANCE = new Http2PingFailedError("net::ERR_HTTP2_PING_FAILED");

   public Http2PingFailedError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      // The name field plays no part in equality.
      if (!(other instanceof Http2PingFailedError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 505018197;
   }

   public String toString() {
      return "ERR_HTTP2_PING_FAILED";
   }
}
