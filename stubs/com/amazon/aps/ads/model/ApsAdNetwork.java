/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.aps.ads.model;

public enum ApsAdNetwork { MAX, ADMOB, GOOGLE_AD_MANAGER, CUSTOM_MEDIATION }
