/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.aps.ads.model;

public enum ApsAdFormat { BANNER, LEADERBOARD, INTERSTITIAL, INSTREAM_VIDEO, REWARDED_VIDEO }
