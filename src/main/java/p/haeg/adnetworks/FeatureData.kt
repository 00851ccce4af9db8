package p.haeg.adnetworks

/** What an ad's features gathered once it loaded, with the time they were ready. Written from its callers. */
class FeatureData(val timestamp: Long)
