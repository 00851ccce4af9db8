package p.haeg.adnetworks

/** Adds what an ad's network gives beyond its markup to the ad's analysis. Written from its callers. */
interface DataEnricher
