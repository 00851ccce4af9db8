/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

/** A banner's settings. */
public class BannerAdConfig extends AdConfig {
}
