package p.haeg.adnetworks

/** A list of models the engine stores or has read back (LocalStore). Written from its callers. */
class ModelList<T> : ArrayList<T>()
