package p.haeg.adnetworks

/** A service of the engine's loop could not download what it keeps. Written from its callers. */
class ServiceDownloadException(message: String) : Exception(message)
