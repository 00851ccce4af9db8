/*
 * Network error for "net::ERR_HTTP2_PROTOCOL_ERROR", held in INSTANCE. Every instance equals every
 * other and shares one hash code; toString gives the name without "net::".
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class Http2ProtocolError extends NetError {
   public static final Http2ProtocolError INSTANCE = new Http2ProtocolError("net::ERR_HTTP2_PROTOCOL_ERROR");

   public Http2ProtocolError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      // Only the class decides equality, so the name passed in is ignored here.
      if (!(other instanceof Http2ProtocolError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 1437709814;
   }

   public String toString() {
      return "ERR_HTTP2_PROTOCOL_ERROR";
   }
}
