/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

public final class WebViewPlaceholder {
}
