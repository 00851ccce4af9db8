package p.haeg.adnetworks

/** Finds what the engine inspects in a network's ad objects, on its own SearchRunner. Written from its callers. */
object ReflectionUtils : SearchRunner()
