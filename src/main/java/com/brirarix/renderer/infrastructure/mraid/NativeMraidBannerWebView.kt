package com.brirarix.renderer.infrastructure.mraid

import com.brirarix.renderer.infrastructure.WebViewBuilder

/**
 * The MRAID web view used for banners, shown inside the publisher's view group.
 */
class NativeMraidBannerWebView(webViewBuilder: WebViewBuilder) : NativeMraidWebView(webViewBuilder)
