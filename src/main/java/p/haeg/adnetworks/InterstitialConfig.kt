package p.haeg.adnetworks

/** A network's settings for its interstitials; its callers read none of them yet. Written from its callers. */
class InterstitialConfig
