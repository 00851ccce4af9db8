/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.banner.widget;

public enum BannerError { NO_AD_AVAILABLE }
