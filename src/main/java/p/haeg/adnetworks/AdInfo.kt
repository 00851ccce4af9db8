package p.haeg.adnetworks

/** What a network inspector's loader hears of its ad, kept by the loader (CachedAdHolder). Written from its callers. */
interface AdInfo
