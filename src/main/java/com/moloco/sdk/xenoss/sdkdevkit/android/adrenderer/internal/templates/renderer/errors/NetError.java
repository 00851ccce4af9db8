/*
 * Base class for the named network errors. It keeps the message, passes it to RendererError with
 * the flags true and false, and returns it as the final name.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public abstract class NetError extends RendererError {
   public final String message;

   public NetError(String message) {
      super(message, true, false);
      this.message = message;
   }

   @Override
   public final String getName() {
      return this.message;
   }
}
