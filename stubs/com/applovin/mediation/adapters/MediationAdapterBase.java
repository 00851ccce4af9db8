/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ad-quality SDK calls. */
package com.applovin.mediation.adapters;

/** The base of a mediated network's adapter, which MAX holds behind the ad it loaded through it. */
public abstract class MediationAdapterBase {
}
