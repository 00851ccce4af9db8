/*
 * Network error for "net::ERR_QUIC_PROTOCOL_ERROR", with a shared INSTANCE. Class alone decides
 * equality, the hash code is fixed, and toString leaves off "net::".
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public final class QuicProtocolError extends NetError {
   public static final QuicProtocolError INSTANCE = new QuicProtocolError("net::ERR_QUIC_PROTOCOL_ERROR");

   public QuicProtocolError(String name) {
      super(name);
   }

   @Override
   public boolean equals(Object other) {
      // Any instance of this class counts as equal, whatever name it was built with.
      if (!(other instanceof QuicProtocolError)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -1472226974;
   }

   public String toString() {
      return "ERR_QUIC_PROTOCOL_ERROR";
   }
}
